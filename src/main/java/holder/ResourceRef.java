package holder;

import checks.Checks;

import resources.Reference;
import resources.ResourceRegistration;
import resources.State;

/**
 * state is fixed at construction. cachedRef is transient, so it comes back null after
 * deserialization.
 */
public abstract class ResourceRef extends BaseResourceRef {

    /**
     * The State associated with this Reference.
     */
    public final State state;

    /**
     * The cached Reference Value.
     */
    public transient Reference<Object> cachedRef;

    /**
     * Not meant to be called; always throws.
     */
    public ResourceRef() {

        super(null);
        throw null;

    }

    /**
     * Constructor for all Reference Types.
     *
     * @param ref Reference Value.
     */
    public ResourceRef(Reference<Object> ref) {

        // Call the Super Class Constructor.
        super(ref);

        // Initialize the State of the Reference.
        this.state = (null != ref) ? ref.getState() : null;

    }

    @Override
    public final State getState() {

        // Check that the State is not null.
        Checks.notNull(this.state);

        // Return the State of the Reference.
        return this.state;

    }

    /**
     * The registration is looked up through state, so release() requires a non-null state whenever
     * there is something to unregister.
     */
    @Override
    public final void release() {

        // Check if the cached reference is not this Reference.
        if (null != this.cachedRef && this.cachedRef != this) {

            // Get the Resource Registration for the State.
            Checks.notNull(this.state);
            final State.Element element = this.state.get(ResourceRegistration.Key.INSTANCE);
            Checks.notNull(element);
            ((ResourceRegistration) element).unregister(this.cachedRef);

        }

        // Reset the Cached Reference.
        this.cachedRef = ReleasedRef.INSTANCE;

    }

}
