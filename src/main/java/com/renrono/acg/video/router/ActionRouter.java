/*
 * A single eagerly created instance whose methods each forward to Router.getRouterApi(). The
 * BaseActivity overloads take the source from getPageName, so callers pass the activity, while
 * toLogin(String) and openUserPage take the source directly.
 */
package com.renrono.acg.video.router;

import com.renrono.acg.video.activity.BaseActivity;

/**
 * The screens' shortcut to the routes: each call opens the RouterApi route of that screen, with
 * the calling page as the source.
 */
public class ActionRouter {

    private static final ActionRouter instance = new ActionRouter();

    public static ActionRouter getInstance() {
        return instance;
    }

    public void toLogin(String pageSource) {
        Router.getRouterApi().openLogin(pageSource);
    }

    public void toLogin(BaseActivity activity) {
        // Delegates to the String overload, so both login calls open the same route.
        toLogin(activity.getPageName());
    }

    public void openFeedback(BaseActivity activity) {
        Router.getRouterApi().openFeedback(activity.getPageName());
    }

    public void openAbout(BaseActivity activity) {
        Router.getRouterApi().openAbout(activity.getPageName());
    }

    public void openUserPage(long uid, String pageSource) {
        Router.getRouterApi().openAuthor(uid, pageSource);
    }
}
