package mapping;

import com.galmefen.user_core_manager.licenses_pojo.LicensesResult;
import com.google.gson.Gson;

import io.reactivex.functions.Function;

/**
 * Maps one stage of a reactive chain; the kind names the stage.
 * 5: the JSON text of the licences request to its LicensesResult.
 */
public final class ResultMapper implements Function {
    public final int kind;

    public ResultMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        switch (kind) {
            case 5:
                return new Gson().fromJson((String) value, LicensesResult.class);
            default:
                throw new IllegalStateException("Unknown mapping " + kind);
        }
    }
}
