package eo

class PlayerError(val message: String?)
