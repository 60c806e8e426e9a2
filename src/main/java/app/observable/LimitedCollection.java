/*
 * Shows a delegate collection with its count capped at limit, starting with an empty holder as the
 * delegate. Counts, positions and items come from the delegate, and the delegate's notifications
 * reach this object's listeners through the listener methods inherited from ObservableSource.
 */
package app.observable;

public final class LimitedCollection<ITEM, METADATA> extends DelegatingCollection<ITEM, ITEM, METADATA, SearchCollectionView<ITEM, METADATA>> {
	public Integer limit;
	public METADATA metadata;

	public final boolean enabled = true;

	public LimitedCollection() {
		super();

		EmptyHolder<ITEM, METADATA> data = new EmptyHolder<>();
		// Metadata is set through an unchecked cast to Boolean.FALSE; these setter notifications
		// fire before this object registers, so no listener hears them.
		data.setMetadata((METADATA)(Boolean.FALSE));
		data.setReady(false);

		this.delegate = data;
		this.delegate.addListener(this);
        this.limit = null;
	}

	@Override
	final public int getPosition() {
        final int position = this.delegate.getPosition();

		// A delegate position outside the capped range reads as -1; with limit 5 over 10 items,
		// position 7 returns -1.
		return position >= this.getCount() ? -1 : position;
	}

	@Override
	final public int getCount() {
		int count = this.delegate.getCount();

		// A null limit means no cap; with limit 5, a delegate count of 3 stays 3.
		return limit != null && limit < count ? limit : count;
	}

	@Override
	final public ITEM getItem(int index) {
		// Indexes go to the delegate unchanged, without checking limit.
		return this.delegate.getItem(index);
	}

    public static final class EmptyHolder<ITEM, METADATA> extends Holder<ITEM, METADATA> {
        @Override
        final public int getCount() {
            return 0;
        }

        @Override
        final public ITEM getItem(int index) {
            return null;
        }

        /**
         * Left empty so setPosition on the holder notifies nobody.
         */
        @Override
        final public void notifyRefresh() {
            // Do Nothing
        }
    }
}
