package com.renvolia.templateapp.viewmodel

import com.renvolia.templateapp.model.notification.NotificationRepo
import com.renvolia.templateapp.viewmodel.activity.alarmsettings.AlarmSettingsActivityVM
import com.renvolia.templateapp.viewmodel.activity.areas.AreasActivityVM
import com.renvolia.templateapp.viewmodel.activity.categories.CategoriesActivityVM
import com.renvolia.templateapp.viewmodel.activity.defaultstationselection.DefaultStationSelectionActivityVM
import disposables.Disposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.AppRepository
import testdata.FeedServer

@RunWith(RobolectricTestRunner::class)
class ActivityVMsTest {

    private val feeds = FeedServer()
    private val events = ArrayList<String>()

    @Before
    fun load() {
        feeds.loadStartup()
    }

    @After
    fun tearDown() {
        feeds.close()
    }

    private val disposer = object : Disposable {
        override fun dispose() { events.add("disposed") }
    }

    @Test
    fun categoriesHostBindsItsViewAndRunsTheScreenCallbacks() {
        val vm = CategoriesActivityVM()
        val view = object : CategoriesActivityVM.View {
            override fun bindViewModel(vm: CategoriesActivityVM) { events.add("bound ${vm.getPushConfig()?.pushTopicsScreenTitle}") }
            override fun showCategories() { events.add("categories") }
            override fun onBackPressed() { events.add("back") }
        }
        vm.setView(view)
        vm.start(true)
        assertTrue(vm.getShouldRefresh())
        assertSame(view, vm.binder.view)
        assertEquals(listOf("news"), NotificationRepo.topics?.map { it.id })

        vm.openCategories()
        vm.getCallbacks()!!.setDisposer(disposer)
        vm.getCallbacks()!!.onBack()
        vm.release()
        vm.release()
        assertEquals(listOf("bound Topics", "categories", "back", "disposed"), events)
    }

    @Test
    fun areasAndDefaultStationHostsReadTheirConfiguration() {
        val areas = AreasActivityVM()
        areas.setView(object : AreasActivityVM.View {
            override fun onBackPressed() { events.add("areas back") }
        })
        areas.start(false)
        assertNull(areas.getAreaConfig())
        areas.getCallbacks()!!.onBack()

        val default = DefaultStationSelectionActivityVM()
        default.setView(object : DefaultStationSelectionActivityVM.View {
            override fun bindViewModel(vm: DefaultStationSelectionActivityVM) { events.add("default bound ${vm.getUseDefault()}") }
            override fun onBackPressed() {}
        })
        default.start(true)
        default.setDefaultSelected(true)
        assertEquals(true, default.getDefaultSelected().value)
        default.getCallbacks()!!.setDisposer(disposer)
        default.release()
        assertEquals(listOf("areas back", "default bound true", "disposed"), events)
    }

    @Test
    fun alarmSettingsRelaysDoneAndBackToItsView() {
        val vm = AlarmSettingsActivityVM()
        vm.setView(object : AlarmSettingsActivityVM.View {
            override fun bindViewModel(vm: AlarmSettingsActivityVM) { events.add("bound") }
            override fun onDone() { events.add("done") }
            override fun onBackPressed() { events.add("back") }
        })
        vm.bindView()
        assertTrue(vm.settingsBinder.started)
        vm.settingsBinder.listener!!.onComplete()
        vm.settingsBinder.listener!!.onBackPressed()
        assertEquals(listOf("bound", "done", "back"), events)
    }
}
