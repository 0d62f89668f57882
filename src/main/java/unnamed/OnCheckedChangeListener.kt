package unnamed

/** Told by IosSwitchView when its checked state changes (after the animation when animated). */
fun interface OnCheckedChangeListener {
	fun onCheckedChanged(checked: Boolean)
}
