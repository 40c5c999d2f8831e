package app.items;

/**
 * The footer of an endless list: one "loading" row (this object itself) shown below the items
 * while more pages may come, and removed once everything is loaded.
 */
public final class AdapterAnimator extends ItemGroup {
    public boolean visible = true;

    public final void show() {
        if (!visible) {
            visible = true;
            notifyInserted(0, 1);
        }
    }

    public final void hide() {
        if (visible) {
            visible = false;
            notifyRemoved(0, 1);
        }
    }

    @Override
    public final int size() {
        return visible ? 1 : 0;
    }

    @Override
    public final Object get(int position) {
        return this;
    }
}
