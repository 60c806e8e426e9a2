package di;

import android.content.Context;

/**
 * A component built for a context on top of the component it depends on.
 */
public final class ContextComponent {
    public final Context context;
    public final ComponentDependency dependency;

    public ContextComponent(Context context, ComponentDependency dependency) {
        this.context = context;
        this.dependency = dependency;
    }
}
