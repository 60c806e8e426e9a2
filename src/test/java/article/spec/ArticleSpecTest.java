package article.spec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ArticleSpecTest {

    @Test
    public void parseArrayKeepsValuesAndTurnsNullsIntoEmptyOnes() {
        LabelPair[] pairs = {new LabelPair()};
        Object[] full = {"a", "label", "text", "d", pairs, null};
        Object[] empty = {null, null, null, null, null, null};
        ArticleSpec[] specs = ArticleSpec.parseArray(new Object[]{
                new Object[]{"first", new Object[]{full, empty}},
                new Object[]{null, new Object[0]}});

        assertEquals("first", specs[0].label);
        assertEquals("label", specs[0].items[0].label);
        assertEquals("text", specs[0].items[0].text);
        assertSame(pairs, specs[0].items[0].pairs);
        assertEquals("", specs[0].items[1].label);
        assertEquals("", specs[0].items[1].text);
        assertEquals(0, specs[0].items[1].pairs.length);
        assertEquals("", specs[1].label);
        assertEquals(0, specs[1].items.length);
    }
}
