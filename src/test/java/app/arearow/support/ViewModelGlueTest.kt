/*
 * Checks the view model glue. Each factory call gives a new instance, the setters store the exact
 * style and colour objects they are given, and the key helpers return each view model's fully
 * qualified class name.
 */
package app.arearow.support

import android.graphics.Color
import app.newsfeed.di.NewsFeedStyleSetter
import app.newsfeed.di.NewsFeedViewModelFactory
import app.newsfeed.di.NewsFeedViewModelKey
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.adapter.area.AreaRowVM
import com.renvolia.templateapp.viewmodel.fragment.news.newsfeed.NewsFeedFragmentVM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import theme.PrimaryColor

@RunWith(RobolectricTestRunner::class)
class ViewModelGlueTest {

    @Test
    fun factoriesGiveFreshViewModelsThatTheSettersStyle() {
        val style = Styles.Style()
        val colour = PrimaryColor(Color.RED)
        val row = AreaRowVMFactory.create()
        // Two create calls must give distinct objects, so the factory must not reuse an instance.
        assertNotSame(row, AreaRowVMFactory.create())
        AreaRowVMSetters.setRowStyle(row, style)
        AreaRowVMSetters.setRowPrimaryColor(row, colour)
        // The check uses assertSame, so the setter must keep the very object passed in, not a
        // copy.
        assertSame(style, row.style)
        assertSame(colour, row.primaryColor)

        val news = NewsFeedViewModelFactory.createViewModel()
        assertNotSame(news, NewsFeedViewModelFactory.createViewModel())
        NewsFeedStyleSetter.setStyle(news, style)
        assertSame(style, news.style)
    }

    @Test
    fun theKeysAreTheViewModelsClassNames() {
        // The resolved name must match AreaRowVM's JVM class name exactly.
        assertEquals(AreaRowVM::class.java.name, AreaRowVMNameResolver.getResolvedClassName())
        assertEquals(NewsFeedFragmentVM::class.java.name, NewsFeedViewModelKey.getEncodedViewModelClassName())
    }
}
