/*
 * A RecyclerView adapter that maps each item's runtime class to a view type through registered
 * ItemBinders. It hands holder creation, binding, clicks and attach or detach events to the binder
 * for that type. When the list is empty and an empty layout with children is set, a single empty
 * row is shown instead. Reserved constant view types mark fixed rows, which are made full width in
 * grid and staggered layouts. Binders must be registered before items of their class are shown,
 * and holders can only be created while the adapter is attached to a RecyclerView.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.lang.reflect.Constructor
import java.lang.reflect.GenericSignatureFormatError
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.MalformedParameterizedTypeException
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class MultiTypeAdapter2 : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Set by the caller; it is shown only after initialization, and only while it has at least one
     * child.
     */
    lateinit var mEmptyLayout: FrameLayout

    private lateinit var mHeaderLayout: LinearLayout

    private lateinit var mFooterLayout: LinearLayout

    var itemClickListener: ItemClickListener? = null

    var recyclerView: RecyclerView? = null

    /**
     * Adapter positions index this list directly, because no header rows are counted before it.
     */
    val items: MutableList<Any> = ArrayList<Any>()

    var emptyEnabled = true

    /**
     * Keyed by exact runtime class, so an item whose class is a subclass of a registered class
     * finds no view type.
     */
    val viewTypeMap: HashMap<Class<*>, Int> = HashMap<Class<*>, Int>()

    /**
     * Binders are stored by the view type that registerBinder assigned to them.
     */
    val binders: SparseArray<ItemBinder> = SparseArray<ItemBinder>()

    init {
        LinkedHashSet<Int>()
        LinkedHashSet<Int>()
        HashMap<Any, Any>()
        // The shared executor is created at most once across all adapters, and the lock keeps two
        // adapters from each creating one.
        synchronized(CommonUtils.lock) {
            if (CommonUtils.executor == null) {
                CommonUtils.executor = Executors.newFixedThreadPool(2)
            }
        }
        CommonUtils.executor
        Handler(Looper.getMainLooper())
        CopyOnWriteArrayList<Any>()
    }

    fun registerBinder(itemClass: Class<*>, binder: ItemBinder) {
        // View types are numbered from 1 by registration order: the first binder gets 1 and the
        // second gets 2. Registering a class again points it at the new type, while the old binder
        // stays stored.
        val type = binders.size() + 1
        viewTypeMap.put(itemClass, type)
        binders.append(type, binder)
    }

    /**
     * Unknown view types throw IllegalStateException instead of returning null, so the non-null
     * assertions at call sites never fire.
     */
    fun getBinder(viewType: Int): ItemBinder? {
        val binder = binders.get(viewType)
        if (binder != null) {
            return binder
        }
        error("getItemBinder: viewType '" + viewType + "' no such Binder found，please use addItemBinder() first!")
    }


    /**
     * All three conditions must hold: the empty layout is initialized and has children,
     * emptyEnabled is true, and there are no items.
     */
    fun isEmptyShown(): Boolean {
        if (!::mEmptyLayout.isInitialized || mEmptyLayout.getChildCount() == 0 || !emptyEnabled) {
            return false
        }
        return items.isEmpty()
    }

    fun setItems(collection: MutableCollection<Any>) {
        val items = this.items
        if (collection !== items) {
            items.clear()
            if (!collection.isEmpty()) {
                items.addAll(collection)
            }
        } else {
            if (collection.isEmpty()) {
                items.clear()
            } else {
                // When the caller passes this adapter's own list, it is copied first, because
                // clearing it would also empty the source before the re-add.
                val copy: MutableList<Any> = ArrayList<Any>(collection)
                items.clear()
                items.addAll(copy)
            }
        }
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        // While the empty view is shown, exactly one row exists.
        if (isEmptyShown()) {
            return 1
        }
        return items.size
    }


    override fun getItemId(position: Int): Long {
        // The id is the position itself, so it identifies a slot rather than a particular item.
        return position.toLong()
    }


    override fun getItemViewType(position: Int): Int {
        if (isEmptyShown()) {
            // With the item count at 1 in the empty state, only position 0 is requested, and it
            // maps to EMPTY_VIEW.
            when (position) {
                0 -> return EMPTY_VIEW
                1, 2 -> return FOOTER_VIEW
                else -> return EMPTY_VIEW
            }
        }

        val position = position - 0
        val numItems = items.size
        // In items
        if (position < numItems) {
            // Lookup uses the item's exact runtime class; an unregistered class throws instead of
            // falling back to a default type.
            val itemClass: Class<*> = items.get(position).javaClass
            val viewType = viewTypeMap.get(itemClass)
            if (viewType != null) {
                return viewType
            } else {
                error("findViewType: ViewType: " + itemClass + " Not Find!")
            }
        }
        // Footer
        if (position - numItems < 0) {
            return FOOTER_VIEW
        }
        return LOAD_MORE_VIEW
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        val manager: RecyclerView.LayoutManager? = recyclerView.getLayoutManager()
        if (manager is GridLayoutManager) {
            val gridManager = manager
            val spanSizeLookup: GridLayoutManager.SpanSizeLookup? = gridManager.getSpanSizeLookup()
            // The grid's existing span lookup is handed to FixedViewSpanSizeLookup along with this
            // adapter and the grid manager.
            gridManager.setSpanSizeLookup(FixedViewSpanSizeLookup(this, gridManager, spanSizeLookup))
        }
    }

    /**
     * With empty payloads this does a full bind, like the two-argument overload. Fixed view types
     * never reach a binder.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            when (holder.getItemViewType()) {
                HEADER_VIEW -> {}
                FOOTER_VIEW -> {}
                LOAD_MORE_VIEW -> {}
                EMPTY_VIEW -> {}
                else ->                     // Body
                    getBinder(holder.getItemViewType())!!.bind(holder, items.get(position - 0))
            }
        } else {
            when (holder.getItemViewType()) {
                HEADER_VIEW -> {}
                FOOTER_VIEW -> {}
                LOAD_MORE_VIEW -> {}
                EMPTY_VIEW -> {}
                else -> {
                    // Body: payload updates are not passed on to the binders
                    items.get(position - 0)
                    getBinder(holder.getItemViewType())
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == EMPTY_VIEW) {
            // recovery view from other parent
            if (mEmptyLayout.getParent() is ViewGroup) {
                (mEmptyLayout.getParent() as ViewGroup).removeView(mEmptyLayout)
            }
            return createBaseViewHolder(mEmptyLayout)
        } else if (viewType == LOAD_MORE_VIEW) {
            // no load-more module is attached to this adapter
            throw NullPointerException()
        } else if (viewType == HEADER_VIEW) {
            return createBaseViewHolder(mHeaderLayout)
        } else if (viewType == FOOTER_VIEW) {
            return createBaseViewHolder(mFooterLayout)
        }
        //item
        val binder: ItemBinder? = getBinder(viewType)
        // recyclerView is set only between onAttachedToRecyclerView and
        // onDetachedFromRecyclerView; outside that window, creating a holder throws.
        if (recyclerView != null) {
            val holder = binder!!.create(parent)

            // click listener
            holder.itemView.setOnClickListener { v: View ->
                val position = holder.getBindingAdapterPosition()
                if (position == RecyclerView.NO_POSITION) {
                    return@setOnClickListener
                }
                getBinder(holder.getItemViewType())!!.onClick(holder, v, items.get(position), position)
            }


            // long click listener
            holder.itemView.setOnLongClickListener { v: View ->
                val position = holder.getBindingAdapterPosition()
                if (position == RecyclerView.NO_POSITION) {
                    // Returning false leaves the long click unconsumed.
                    return@setOnLongClickListener false
                }
                getBinder(holder.getItemViewType())!!.onLongClick(holder, v, items.get(position), position)
            }


            val binder2: ItemBinder? = getBinder(viewType)
            // Ids from childClickIds that are missing from this layout are skipped, so one
            // binder's id list may name views only some layouts contain.
            for (i in binder2!!.childClickIds) {
                val view: View? = holder.itemView.findViewById(i)
                if (view == null) {
                    continue
                }

                if (!view.isClickable()) {
                    view.setClickable(true)
                }
                view.setOnClickListener { v: View ->
                    val position = holder.getBindingAdapterPosition()
                    if (position != RecyclerView.NO_POSITION) {
                        binder2.onChildClick(holder, v, items.get(position), position)
                    }
                }
            }
            val binder3: ItemBinder? = getBinder(viewType)
            // Same handling as for the child click ids, but for long clicks: missing views are
            // skipped and no position means the event is not consumed.
            for (i in binder3!!.longClickIds) {
                val view: View? = holder.itemView.findViewById(i)
                if (view == null) {
                    continue
                }

                if (!view.isLongClickable()) {
                    view.setLongClickable(true)
                }
                view.setOnLongClickListener { v: View ->
                    val position = holder.getBindingAdapterPosition()
                    if (position == RecyclerView.NO_POSITION) {
                        return@setOnLongClickListener false
                    }
                    binder3.onChildLongClick(holder, v, items.get(position), position)
                }
            }
            return holder
        }
        error("Please get it after onAttachedToRecyclerView()")
    }


    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }


    override fun onFailedToRecycleView(holder: BaseViewHolder): Boolean {
        val type = holder.getItemViewType()
        binders.get(type)
        // Returning false tells RecyclerView not to reuse the view whose recycling failed.
        return false
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)

        // 让固定布局占满整行
        if (isFixedViewType(holder.getItemViewType())) {
            val lp = holder.itemView.getLayoutParams()
            // Only staggered layout params are changed here; in a GridLayoutManager, the span
            // lookup installed in onAttachedToRecyclerView sizes these rows.
            if (lp is StaggeredGridLayoutManager.LayoutParams) {
                lp.isFullSpan = true
            }
        }

        val type = holder.getItemViewType()
        val binder: ItemBinder? = binders.get(type)
        // Fixed view types have no binder stored, so they return here.
        if (binder == null) {
            return
        }

        binder.onViewAttached(holder)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val type = holder.getItemViewType()
        val binder: ItemBinder? = binders.get(type)
        if (binder == null) {
            return
        }

        // The detach event goes to the binder for this holder's view type, mirroring
        // onViewAttachedToWindow.
        binder.onViewDetached(holder)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder.getItemViewType()) {
            // Fixed rows have nothing to bind; for item rows the position is used directly as the
            // index into items.
            EMPTY_VIEW, LOAD_MORE_VIEW, FOOTER_VIEW, HEADER_VIEW -> {}
            else ->                 // Body
                getBinder(holder.getItemViewType())!!.bind(holder, items.get(position - 0))
        }
    }

    /**
     * Creates the holder for [view], using the [BaseViewHolder] subclass found
     * in the generic superclasses, or a plain [BaseViewHolder] otherwise.
     */
    private fun createBaseViewHolder(view: View): BaseViewHolder {
        // The class is final, so the walk starts and ends at MultiTypeAdapter2, whose generic
        // superclass RecyclerView.Adapter<BaseViewHolder> makes cls BaseViewHolder.
        var type: Class<*>? = javaClass
        var cls: Class<*>? = null
        while (cls == null && type != null) {
            cls = getInstancedGenericClass(type)
            type = type.superclass
        }
        var holder: BaseViewHolder? = null
        if (cls == null) {
            holder = BaseViewHolder(view)
        } else {
            try {
                // A non-static member class needs the enclosing instance as its first constructor
                // argument, so this adapter is passed along with the view.
                if (cls.isMemberClass && !Modifier.isStatic(cls.getModifiers())) {
                    val constructor: Constructor<*> = cls.getDeclaredConstructor(javaClass, View::class.java)
                    constructor.setAccessible(true)
                    holder = constructor.newInstance(this, view) as BaseViewHolder
                } else {
                    val constructor: Constructor<*> = cls.getDeclaredConstructor(View::class.java)
                    constructor.setAccessible(true)
                    holder = constructor.newInstance(view) as BaseViewHolder
                }
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InstantiationException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        }

        // Reflection errors are printed and swallowed, so creation falls back to a plain
        // BaseViewHolder instead of failing.
        return holder ?: BaseViewHolder(view)
    }

    /** Returns the [BaseViewHolder] type argument of the generic superclass of [cls], if any. */
    private fun getInstancedGenericClass(cls: Class<*>): Class<*>? {
        // Returns the first type argument that is BaseViewHolder or a subtype; a parameterized
        // argument is matched by its raw type. Signature parsing errors yield null.
        try {
            val genericSuperclass: Type? = cls.genericSuperclass
            if (genericSuperclass is ParameterizedType) {
                val types = genericSuperclass.actualTypeArguments
                for (type in types) {
                    if (type is Class<*>) {
                        if (BaseViewHolder::class.java.isAssignableFrom(type)) {
                            return type
                        }
                    } else if (type is ParameterizedType) {
                        val rawType = type.rawType
                        if (rawType is Class<*> && BaseViewHolder::class.java.isAssignableFrom(rawType)) {
                            return rawType
                        }
                    }
                }
            }
        } catch (e: GenericSignatureFormatError) {
            e.printStackTrace()
        } catch (e: TypeNotPresentException) {
            e.printStackTrace()
        } catch (e: MalformedParameterizedTypeException) {
            e.printStackTrace()
        }
        return null
    }

    companion object {
        /**
         * The fixed view types are large constants, far from the small numbers registerBinder
         * assigns, so the two ranges do not meet.
         */
        private const val HEADER_VIEW = 0x10000111

        private const val LOAD_MORE_VIEW = 0x10000222

        private const val FOOTER_VIEW = 0x10000333

        private const val EMPTY_VIEW = 0x10000555

        /**
         * True for the four reserved row types; onViewAttachedToWindow uses it to make those rows
         * full span.
         */
        fun isFixedViewType(type: Int): Boolean {
            return type == EMPTY_VIEW || type == HEADER_VIEW
                    || type == FOOTER_VIEW || type == LOAD_MORE_VIEW
        }
    }
}
