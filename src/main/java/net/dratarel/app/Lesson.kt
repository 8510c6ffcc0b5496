package net.dratarel.app

/** One lesson row of a widget: "09:00–10:20", its discipline, room, dot colour and teacher. */
data class Lesson(
    val time: String,
    val discipline: String,
    val room: String,
    val color: Int,
    val teacher: String
)
