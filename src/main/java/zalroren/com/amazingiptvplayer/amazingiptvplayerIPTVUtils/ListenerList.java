package zalroren.com.amazingiptvplayer.amazingiptvplayerIPTVUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps listeners in insertion order and calls them in that order; the same listener may be added
 * more than once.
 */
class ListenerList<L>  {
    private List<L> listenerList = new ArrayList<L>();

    /**
     * adds a listener
     * @param listener the listener
     */
    public void add(L listener) {
        listenerList.add(listener);
    }

    /**
     * fires a particular event
     * @param fireHandler handler to fire event
     */
    public void fireEvent(FireHandler<L> fireHandler) {
        // The snapshot lets a handler add or remove listeners mid-dispatch without a
        // ConcurrentModificationException; changes apply from the next event.
        List<L> copy = new ArrayList<L>(listenerList);
        for (L l: copy) {
            fireHandler.fireEvent(l);
        }
    }

    /**
     * removes a listener
     * @param listener the listener
     */
    public void remove(L listener) {
        listenerList.remove(listener);
    }

    public List<L> getListenerList() {
        return listenerList;
    }

    public interface FireHandler<L> {
        /**
         * implement to fire event
         * @param listener the listener
         */
        void fireEvent(L listener);
    }
}
