/*
 * Forwards open and close requests to a dispatcher looked up from the host. While the host is not
 * ready, it stores the latest request instead and replays it when onResume runs.
 */
package com.j.navbar;

public class DeferredToggle {
    
    private ToggleHost host;
    
    // State requested before the host was ready; applied later.
    private Boolean pendingState = null;
    
    DeferredToggle(ToggleHost host) {
        this.host = host;
    }
    
    void onResume() {
        applyPendingState();
    }
    
    public void open() {
        applyState(true);
    }
    
    public void close() {
        applyState(false);
    }
    
    private void applyState(boolean state) {
        // While the toggle is disabled, requests are dropped, and nothing is stored for later.
        if( !host.isToggleEnabled() ) {
            return;
        }
        
        if( host.isToggleReady() ) {
            ToggleDispatcher dispatcher = ToggleDispatcher.from(host);
            if( dispatcher != null ) {
                // setClosed takes the opposite flag, so open() passes false.
                dispatcher.setClosed(host, !state);
            }
        } else {
            pendingState = state;
        }
    }
    
    private void applyPendingState() {
        if( pendingState != null ) {
            applyState(pendingState);
            pendingState = null;
        }
    }
    
}
