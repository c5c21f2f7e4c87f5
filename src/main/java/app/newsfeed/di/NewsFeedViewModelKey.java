/*
 * Returns the news-feed view model's fully qualified class name after passing it through
 * ClassNameEncoder.encode.
 */
package app.newsfeed.di;

import classkey.ClassNameEncoder;

import inject.Provider;

public final class NewsFeedViewModelKey implements Provider {

    public static String getEncodedViewModelClassName() {
        return ClassNameEncoder.encode(NewsFeedViewModelNames.getViewModelClassName());
    }
}
