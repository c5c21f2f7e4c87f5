package app.newsfeed.di;

import e40.b_2;

import f40.a_2;

public final class NewsFeedViewModelKey implements a_2 {

    /**
     * Derived from NewsFeedViewModelNames, so renaming the view model changes this key too.
     */
    public static String getEncodedViewModelClassName() {
        return b_2.c(NewsFeedViewModelNames.getViewModelClassName());
    }
}
