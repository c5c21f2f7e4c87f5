/*
 * Gives the news-feed view model's fully qualified class name as a fixed string.
 */
package app.newsfeed.di;

public final class NewsFeedViewModelNames {

    public static String getViewModelClassName() {
        return "com.renvolia.templateapp.viewmodel.fragment.news.newsfeed.NewsFeedFragmentVM";
    }
}
