/*
 * Writes the given style straight into the news-feed view model's public style field, replacing
 * any earlier value.
 */
package app.newsfeed.di;

import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.fragment.news.newsfeed.NewsFeedFragmentVM;

public final class NewsFeedStyleSetter {

    public static void setStyle(NewsFeedFragmentVM viewModel, Styles.Style style) {
        viewModel.style = style;
    }
}
