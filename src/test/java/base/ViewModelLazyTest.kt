/*
 * Checks the view model delegates. The activity and fragment delegates keep one view model across
 * recreation, attach it to the new view, and clear it only when the owner goes for good. Child
 * delegates make one child per property and clear the children along with their owner's store. The
 * file also checks that an argument with no provider is an error, that ChildPanel stops notifying
 * after clear, and that LiveDataBinding forwards only its latest source.
 */
package base

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.ChildViewModelLazy
import app.ui.ChildPanel
import com.renvolia.framework.mvvvm.FragmentAIMViewModelLazy
import com.renvolia.templateapp.R
import com.renvolia.framework.mvvvm.ActivityAIMViewModelLazy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import repository.InjectDelegate
import theme.PrimaryColor

/**
 * Counts release calls and records onCleared, so the tests can tell a real clear from a
 * recreation.
 */
class TestVM : BaseViewModel<TestVM.View>() {
    var released = 0
    var cleared = false
    override fun release() { released++ }
    override fun onCleared() { super.onCleared(); cleared = true }
    interface View : BaseView<TestVM>
}

/**
 * Its constructor argument has to come from InjectDelegate's providers; with none registered, it
 * cannot be made.
 */
class StyledVM(val color: PrimaryColor) : BaseViewModel<Any>()

class OwnerVM : BaseViewModel<Any>() {
    /**
     * child, other and delegated each have their own delegate, so the test expects three distinct
     * TestVM objects.
     */
    val child by ChildViewModelLazy(this, TestVM::class)
    val other: TestVM by ChildViewModelLazy(this, TestVM::class)
    val delegated: Lazy<TestVM> = ChildViewModelLazy(this, TestVM::class)
    val styled by ChildViewModelLazy(this, StyledVM::class)
    /**
     * No provider is registered for StringBuilder, yet the test expects the same value on every
     * read.
     */
    val injected by InjectDelegate(this, StringBuilder::class)
}

class LazyTestActivity : AppCompatActivity(), TestVM.View {
    val viewModel: TestVM by ActivityAIMViewModelLazy(this, TestVM::class, null) { defaultViewModelProviderFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_Framework)
        super.onCreate(savedInstanceState)
        viewModel.attach(this)
    }
}

class LazyTestFragment : Fragment(), TestVM.View {
    val viewModel: TestVM by FragmentAIMViewModelLazy(this, TestVM::class, null) { defaultViewModelProviderFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?) = FrameLayout(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.attach(this)
    }
}

@RunWith(RobolectricTestRunner::class)
class ViewModelLazyTest {

    @Test
    fun activityViewModelSurvivesRecreateAndIsClearedWhenFinished() {
        val controller = Robolectric.buildActivity(LazyTestActivity::class.java).setup()
        val first = controller.get()
        val vm = first.viewModel
        assertSame(vm, first.viewModel)
        // recreate builds a new activity but keeps the ViewModelStore, so the same view model
        // comes back and release is not called.
        controller.recreate()
        val second = controller.get()
        assertNotSame(first, second)
        assertSame(vm, second.viewModel)
        assertSame(second, vm.getView())
        assertEquals(0, vm.released)
        second.finish()
        // Only after finish does destroy clear the store, which runs onCleared and detaches the
        // view.
        controller.pause().stop().destroy()
        assertTrue(vm.cleared)
        assertNull(vm.getView())
    }

    @Test
    fun fragmentViewModelSurvivesRecreateAndIsClearedWithItsView() {
        val controller = Robolectric.buildActivity(LazyTestActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, LazyTestFragment(), "f").commitNow()
        val vm = (controller.get().supportFragmentManager.findFragmentByTag("f") as LazyTestFragment).viewModel
        controller.recreate()
        val manager = controller.get().supportFragmentManager
        val fragment = manager.findFragmentByTag("f") as LazyTestFragment
        assertSame(vm, fragment.viewModel)
        assertSame(fragment, vm.getView())
        // Removing the fragment for good clears its view model and detaches it.
        manager.beginTransaction().remove(fragment).commitNow()
        assertNull(vm.getView())
        assertTrue(vm.cleared)
    }

    @Test
    fun childrenAreCreatedOnceAndReleasedWithTheirOwner() {
        InjectDelegate.providers[PrimaryColor::class.java] = { PrimaryColor(Color.RED) }
        try {
            val store = ViewModelStore()
            val owner = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[OwnerVM::class.java]
            val children = listOf(owner.child, owner.other, owner.delegated.value)
            // Reading each property again gives the same objects, so each child is made only once.
            assertEquals(listOf(owner.child, owner.other, owner.delegated.value), children)
            assertEquals(3, children.toSet().size)
            assertSame(owner.injected, owner.injected)
            assertEquals(Color.RED, owner.styled.color.color)
            children.forEach { it.attach(object : TestVM.View {}) }
            // Clearing the owner's store must also clear every child and detach its view.
            store.clear()
            children.forEach {
                assertNull(it.getView())
                assertTrue(it.cleared)
            }
        } finally {
            // The providers are global, so they are cleared to keep them out of other tests.
            InjectDelegate.providers.clear()
        }
    }

    @Test(expected = IllegalStateException::class)
    fun childWithAnArgumentNoOneProvidesIsNotMade() {
        // OwnerVM is built directly, with no PrimaryColor provider registered, so reading styled
        // is expected to throw.
        OwnerVM().styled
    }

    @Test
    fun childPanelTellsItsListenerUntilCleared() {
        val heard = ArrayList<ChildPanel>()
        val panel = ChildPanel()
        panel.setListener(object : ChildPanel.Listener {
            override fun onViewModelAction(vm: ChildPanel) { heard.add(vm) }
        })
        panel.notifyListener()
        panel.clear()
        // This call comes after clear and must not reach the listener, so only one notification is
        // heard.
        panel.notifyListener()
        assertEquals(listOf(panel), heard)
    }

    @Test
    fun observableDataFollowsOnlyItsLatestSource() {
        val first = MutableLiveData(1)
        val second = MutableLiveData(2)
        val data = LiveDataBinding<Int>()
        val seen = ArrayList<Int?>()
        data.observeForever { seen.add(it) }
        data.bind(first)
        // Binding the same source again delivers its current value again, which gives the second
        // 1.
        data.bind(first)
        data.setSource(second)
        // first is no longer followed, so its change to 3 is never seen.
        first.value = 3
        second.value = 4
        assertEquals(listOf(1, 1, 2, 4), seen)
    }
}
