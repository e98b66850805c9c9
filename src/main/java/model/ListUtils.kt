/*
 * Base for timed states, with static list helpers callable from Java through @JvmStatic.
 */
package model

/**
 * A recorded state with its time (an orientation event also has its orientation), and the helpers
 * SessionInstance keeps its lists of them with.
 */
abstract class ListUtils {
    abstract var time: Long
    open var orientation: Int = 0

    companion object {
        @JvmStatic
        fun append(list: ArrayList<Any?>, item: Any) {
            list.add(item)
        }

        /** Keeps the states from since on and the last one before it, which is still in force at since. */
        @JvmStatic
        fun retainSince(list: ArrayList<Any?>, since: Long): ArrayList<Any?> {
            // Items that aren't states, nulls included, are dropped. With times 1, 3, 5, 7 and
            // since 4, the result holds 3, 5 and 7 in list order. The input list is left
            // unchanged.
            val states = list.filterIsInstance<ListUtils>()
            val inForce = states.lastOrNull { it.time < since }
            return ArrayList(states.filter { it === inForce || it.time >= since })
        }
    }
}
