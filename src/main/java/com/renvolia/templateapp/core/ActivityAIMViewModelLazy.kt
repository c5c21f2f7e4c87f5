package com.renvolia.templateapp.core

import com.renvolia.framework.mvvvm.ActivityAIMViewModelLazy2

typealias ActivityAIMViewModelLazy<VM> = ActivityAIMViewModelLazy2<VM>
