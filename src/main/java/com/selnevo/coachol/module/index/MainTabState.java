package com.selnevo.coachol.module.index;

/**
 * Process-wide holder for navigation requests passed to MainActivity.
 */
public class MainTabState {
    /**
     * volatile is needed so double-checked locking never publishes a half-built instance.
     */
    private static volatile MainTabState instance;

    /**
     * -1 means no tab is pending.
     */
    private int pendingTab = -1;
    private boolean refreshPending;
    private int workSubTab = -1;
    private boolean loginPending;

    public static MainTabState getInstance() {
        if (instance == null) {
            synchronized (MainTabState.class) {
                if (instance == null) instance = new MainTabState();
            }
        }
        return instance;
    }

    public void setPendingTab(int pendingTab) {
        this.pendingTab = pendingTab;
    }
    public void setRefreshPending(boolean pending) { refreshPending = pending; }
    // Returns the pending tab once and resets it
    public int takePendingTab() {
        // Gives -1 when nothing is pending. A second call also gives -1.
        int result = pendingTab;
        pendingTab = -1;
        return result;
    }

    public void setWorkSubTab(int subTab) {
        workSubTab = subTab;
    }

    // The Work tab's page a route asked for (coachol://tab/work?tab=N); -1 when none
    public int getCurrentTab() {
        return workSubTab;
    }

    public void setLoginPending(boolean pending) { loginPending = pending; }
    // Returns the flag once and resets it
    public boolean takeLoginPending() {
        boolean result = loginPending;
        // Cleared so each login request is handled once.
        loginPending = false;
        return result;
    }
}
