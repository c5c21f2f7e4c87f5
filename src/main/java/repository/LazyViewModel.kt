package repository

import app.ChildViewModelLazy

typealias LazyViewModel<T> = ChildViewModelLazy<T>

typealias ViewModelDelegate<T> = ChildViewModelLazy<T>
