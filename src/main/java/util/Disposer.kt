package util

typealias Disposer = disposables.Disposable
