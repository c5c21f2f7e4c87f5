package app.newsfeed.di;

import com.renvolia.templateapp.viewmodel.fragment.news.newsfeed.NewsFeedFragmentVM;

import f40.a_2;

public final class NewsFeedViewModelFactory implements a_2 {

    /**
     * Returns a new instance on every call; nothing is cached.
     */
    public static NewsFeedFragmentVM createViewModel() {
        return new NewsFeedFragmentVM();
    }
}
