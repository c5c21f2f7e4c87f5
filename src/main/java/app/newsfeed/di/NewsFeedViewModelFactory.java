/*
 * Builds a new news-feed fragment view model on each call; no instance is cached or shared.
 */
package app.newsfeed.di;

import com.renvolia.templateapp.viewmodel.fragment.news.newsfeed.NewsFeedFragmentVM;

import inject.Provider;

public final class NewsFeedViewModelFactory implements Provider {

    public static NewsFeedFragmentVM createViewModel() {
        return new NewsFeedFragmentVM();
    }
}
