/*
 * A singly linked list of PtrUIHandler nodes that is itself a PtrUIHandler, so one object can pass
 * each UI callback on to every registered handler. createRoot makes an empty head, and addHandler
 * fills the head first and then appends new nodes at the tail. Each callback walks from the node
 * it is called on to the end of the list in insertion order, skipping nodes that hold no handler.
 */
package lthj.exchangestock.common.ptr;

import lthj.exchangestock.common.ptr.indicator.PtrIndicator;

class HandlerChain implements PtrUIHandler {

    private PtrUIHandler handler;
    private HandlerChain next;

    private boolean containsHandler(PtrUIHandler handlerIn) {
        // Compares by identity and never calls equals, so two distinct but equal handlers can both
        // be registered.
        return handler != null && handler == handlerIn;
    }

    private HandlerChain() {
    }

    public boolean hasHandler() {
        return handler != null;
    }

    private PtrUIHandler getHandler() {
        return handler;
    }

    /**
     * A null handler or chain is ignored. Example: with a root holding A, adding B gives A then B;
     * adding A or B again walks the list, finds the same instance and changes nothing.
     */
    public static void addHandler(HandlerChain chain, PtrUIHandler handler) {
        if (handler == null) {
            return;
        }
        if(chain == null) {
            return;
        }
        if (chain.handler == null) {
            chain.handler = handler;
            return;
        }
        // Stops either at the node that already holds this handler or at the tail, where a new
        // node is linked in.
        while (true) {
            if (chain.containsHandler(handler)) {
                break;
            }
            if (chain.next == null) {
                HandlerChain newChain = new HandlerChain();
                newChain.handler = handler;
                chain.next = newChain;
                break;
            }
            chain = chain.next;
        }
    }

    public static HandlerChain createRoot() {
        return new HandlerChain();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        HandlerChain curr = this;
        while (true) {
            PtrUIHandler uiHandler = curr.getHandler();
            if (uiHandler != null) {
                uiHandler.onUIReset(frame);
            }
            if (curr.next == null)
                break;
            curr = curr.next;
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // When this node is empty, no handler is notified, including handlers on later nodes.
        if (!hasHandler()) {
            return;
        }
        HandlerChain curr = this;
        while (true) {
            PtrUIHandler uiHandler = curr.getHandler();
            if (uiHandler != null) {
                uiHandler.onUIRefreshPrepare(frame);
            }
            if (curr.next == null)
                break;
            curr = curr.next;
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        HandlerChain curr = this;
        while (true) {
            PtrUIHandler uiHandler = curr.getHandler();
            if (uiHandler != null) {
                uiHandler.onUIRefreshBegin(frame);
            }
            if (curr.next == null)
                break;
            curr = curr.next;
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        HandlerChain curr = this;
        while (true) {
            PtrUIHandler uiHandler = curr.getHandler();
            if (uiHandler != null) {
                uiHandler.onUIRefreshComplete(frame);
            }
            if (curr.next == null)
                break;
            curr = curr.next;
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        HandlerChain curr = this;
        while (true) {
            PtrUIHandler uiHandler = curr.getHandler();
            if (uiHandler != null) {
                uiHandler.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
            }
            if (curr.next == null)
                break;
            curr = curr.next;
        }
    }
}
