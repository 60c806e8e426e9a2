package di;

/**
 * What a component needs from the component it depends on.
 */
public interface ComponentDependency {
}
