package com.jalvivel.foundation.ui.page;

import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * A stack of pages shown one at a time in a host's container (the SDK dialog or the account-centre
 * activity). The top page's view keeps its layout's root size; a page below keeps its view and state.
 */
public class PageManager {

    /** What the manager needs of a page; the dialog pages and the activity pages implement it. */
    public interface Page {
        /** The page's view, inflated and bound on the first call. */
        View createView();

        void onResume();

        void onPause();

        /** Called once the page has left the stack. */
        void onDestroy();

        /** Whether the system back key goes to {@link #goBack()}. */
        boolean canBack();

        void goBack();

        /** Closes the host. */
        void quit();
    }

    private final ViewGroup container;
    private final LinkedList<Page> pages = new LinkedList<>();

    public PageManager(ViewGroup container) {
        this.container = container;
    }

    public Page getTopPage() {
        return pages.peekLast();
    }

    /** Puts a page on top of the current one. */
    public void addPage(Page page) {
        pauseTop();
        pages.addLast(page);
        showTop();
    }

    /** Puts a page in place of the current one. */
    public void replacePage(Page page) {
        pauseTop();
        Page top = pages.pollLast();
        pages.addLast(page);
        destroy(top);
        showTop();
    }

    /** Clears the whole stack and shows the page alone. */
    public void clearTopPage(Page page) {
        pauseTop();
        LinkedList<Page> old = new LinkedList<>(pages);
        pages.clear();
        pages.addLast(page);
        for (Page p : old) {
            destroy(p);
        }
        showTop();
    }

    /** Goes back one page; on the first page it closes the host. */
    public void previousPage() {
        if (pages.size() <= 1) {
            Page top = getTopPage();
            if (top != null) {
                top.quit();
            }
            return;
        }
        pauseTop();
        destroy(pages.pollLast());
        showTop();
    }

    /** Goes back to the first page of the stack. */
    public void backToTopPage() {
        if (pages.size() <= 1) {
            return;
        }
        pauseTop();
        while (pages.size() > 1) {
            destroy(pages.pollLast());
        }
        showTop();
    }

    /** Goes back to the first page of the flow named by tag ("login"); the stack holds one flow. */
    public void backToTopPage(String tag) {
        backToTopPage();
    }

    /** The system back key: handled by the top page when it allows it. */
    public void onBackPressed() {
        Page top = getTopPage();
        if (top != null && top.canBack()) {
            top.goBack();
        }
    }

    /** The host is closing: every page leaves the stack. */
    public void destroyAll() {
        pauseTop();
        while (!pages.isEmpty()) {
            destroy(pages.pollLast());
        }
    }

    private void pauseTop() {
        Page top = getTopPage();
        if (top != null) {
            top.onPause();
        }
    }

    private void destroy(Page page) {
        if (page != null) {
            page.onDestroy();
        }
    }

    private void showTop() {
        Page top = getTopPage();
        View view = top.createView();
        container.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        top.onResume();
    }
}
