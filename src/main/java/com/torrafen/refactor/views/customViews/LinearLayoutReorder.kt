/*
 * Lets the user reorder this layout's vertical children by long-pressing a registered handle and
 * dragging it up or down. setViewDraggable wires the handle so a long press makes
 * startDetectingDrag snapshot the view into the shared DragItem. Touch events past the slop then
 * make startDrag hide the real view, while dispatchDraw paints the snapshot at the finger's
 * offset. Each move runs onDrag, which re-inserts the view at the child slot under the snapshot,
 * notifies the swap listener and auto-scrolls an optional parent ScrollView. On release,
 * onDragStop animates the snapshot into the view's slot, and stopDetecting then restores the view
 * and clears all drag state.
 */
package com.torrafen.refactor.views.customViews

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import androidx.core.view.MotionEventCompat
import com.torrafen.R
import kotlin.math.abs

/**
 * ViewGroup which enables its child views to be reordered with a drag and drop motion.
 *
 * In order to make a child draggable, the [setViewDraggable] is used to make
 * the view react to long presses by initiating a drag operation for that view.
 *
 * Only the vertical orientation is supported.
 */
open class LinearLayoutReorder(
    context: Context
    , attrs: AttributeSet?
) : LinearLayout(context
    , attrs) {
    /**
     * Interface definition for a callback to be invoked when a view is swapped.
     */
    interface OnViewSwapListener {
        /**
         * Notifies that the item being dragged was moved to a new position.
         *
         * @param firstView     The view that was being dragged
         * @param firstPosition The position of the view being dragged
         * @param secondView    The view to swap with view that is being dragged.
         * @param secondPosition The position to swap with view that is being dragged.
         */
        fun onSwap(
            firstView: View,
            firstPosition: Int,
            secondView: View,
            secondPosition: Int
        )
    }

    /**
     * Scroll sensitive area height in pixels setting for this view.
     *
     * @return The scroll sensitive area height in pixels.
     */
    var scrollSensitiveHeight: Int
        get() = scrollSensitiveAreaHeight
        set(height) {
            // The value sets the height of the bands at the top and bottom of the container
            // ScrollView; handleContainerScroll starts auto-scrolling when the dragged view's top
            // enters either band.
            this.scrollSensitiveAreaHeight = height
        }

    /**
     * Loaded in init and set as the handle's background when it is long pressed; onDragStop gives
     * that handle its original background again.
     */
    private var onDragBackgroundImage: Drawable? = null
    /**
     * Original background of the last long-pressed handle; onDragStop gives it back to that handle.
     */
    private var onNormalBackgroundImage: Drawable? = null
    /**
     * Remembers the last long-pressed handle, so its background can be restored when another
     * handle is pressed.
     */
    private var longPressedView:View? = null
    /**
     * Filled in init from the scrollSensitiveHeight attribute, or from 100 dp converted to pixels.
     */
    private var scrollSensitiveAreaHeight = 0


    /**
     * Used to specify the position of a [View] within a [LinearLayoutReorder]
     * container.
     */
    class DragItem {
        /** Flag indicating if some view is being dragged.  */
        var dragging = false

        /** Bitmap used while dragging a view.  */
        var viewDrawable: BitmapDrawable? = null
        /** The view object that is being dragged.  */
        var view: View? = null
        /** The value of the visibility attribute of the view being dragged at the when drag started.  */
        var startVisibility = 0
        /** The start top value of the view being dragged.  */
        var startTop = 0
        /** The height of the view being dragged.  */
        var height = 0

        /** The start position of the dragged view.  */
        var position = 0
        /** The total amount of y travel for the view while dragging.  */
        var totalDragOffset = 0
        /** The delta y for the dragged view relative to its original position used to animate the ending of a drag or swap  */
        var targetTopOffset = 0

        /**
         * Public to read but only settable from inside DragItem.
         */
        var onNormalBackgroundImage: Drawable? = null
            private set

        /**
         * Non-null only from onDragStop until the settle ends or stopDetecting runs; settling()
         * and dispatchDraw rely on this to keep painting the snapshot after the finger lifts.
         */
        var settleAnimation: ValueAnimator? = null
        /** Flag indicating a drag may start for the current view.
         */
        var detecting = false

        /**
         * Called when starting to drag a view.
         */
        fun onDragStart() {
            // Hides the real child so that only the snapshot drawn by dispatchDraw is seen moving;
            // stopDetecting restores the visibility saved at detection time.
            view?.visibility = View.INVISIBLE
            // dispatchDraw checks this flag and draws the snapshot at zoomedScale while it is set.
            dragging = true
        }

        /**
         * Call when stopping dragging a view.
         */
        fun onDragStop() {
            // Only the flag is cleared here; the view, the snapshot and the offsets stay until
            // stopDetecting, so the settle animation can still draw them.
            dragging = false
        }

        /**
         * Updates the total drag offset and target top offset values.
         * Called during dragging to update the view being dragged to a new location.
         *
         * @param offset The new total drag offset amount.
         */
        fun setTotalOffset(offset: Int) {
            // Every offset change also recomputes targetTopOffset, so the two values always
            // describe the same drawn position.
            totalDragOffset = offset
            updateTargetTop()
        }

        /**
         * Check if the dragged view is being settled on its new position after being dragged or swapped.
         *
         * @return true If the dragged view is being settled.
         */
        fun settling(): Boolean {
            // Relies on settleAnimation being null whenever no settle is running.
            return settleAnimation != null
        }

        /**
         * Starts detecting drag events for potential dragged view.
         *
         * @param candidate The View being tracked.
         * @param position  The position of the View being tracked.
         */
        fun startDetectingOnPossibleDrag(
            candidate: View, position: Int, context: Context
        ) {
            // Captures the view's geometry now, at the long press, before any move; startTop is
            // the origin that all later drag offsets are added to.
            view = candidate
            startVisibility = candidate.visibility
            // The snapshot is drawn once here, so later changes to the view's content do not show
            // in the dragged image.
            viewDrawable = getDragDrawable(candidate, context)
            this.position = position
            startTop = candidate.top
            height = candidate.height
            totalDragOffset = 0
            targetTopOffset = 0
            // Drops any reference to an earlier settle animation without ending it.
            settleAnimation = null
            // This flag lets onInterceptTouchEvent and onTouchEvent turn the next vertical move
            // into a drag.
            detecting = true
        }


        /**
         * The detecting parts of the drag are stopped.
         *
         * Any existing settle animation is ended, and all other
         * dragged view information is reset.
         */
        fun stopDetecting() {
            // Turns detection off first, so pending settle updates that check detecting stop
            // touching this item.
            detecting = false
            // Gives back the visibility saved at detection, which undoes the INVISIBLE set by
            // onDragStart.
            view?.visibility = startVisibility
            view = null
            // -1 marks these fields as unset; init calls this method so a new DragItem starts in
            // the same state.
            startVisibility = -1
            viewDrawable = null
            position = -1
            startTop = -1
            height = -1
            totalDragOffset = 0
            targetTopOffset = 0

            // Ending the animator jumps it to its final value and fires its end listeners;
            // onAnimationEnd nulls the field before calling this method, so that path does not end
            // the animator twice.
            if (settleAnimation != null) {
                settleAnimation!!.end()
            }
            settleAnimation = null
        }

        /**
         * Updates the target top value based on a specified offset.
         * Used in conjunction with the offscreen scrolling feature to convert the
         * absolute sum of all the dragged and off screen deltas along with the
         * current view location.
         */
        fun updateTargetTop() {
            // Gives the gap between where the snapshot is drawn (startTop + totalDragOffset) and
            // where the view now sits. Example: startTop 100, current top 300, offset 230 gives
            // 30, so the settle animates the offset from 230 to 200 and the snapshot lands at 300.
            // The view must be non-null here.
            targetTopOffset = startTop - view!!.top + totalDragOffset
        }

        /**
         * Creates a Bitmap object that encode the given View for use during dragging.
         *
         * @param view    The view to be encoded by the resulting Bitmap.
         * @param context Global information about an application environment.
         */
        @Suppress("deprecation")
        private fun getDragDrawable(
            view: View, context: Context
        ): BitmapDrawable {
            // The view's left and top are in this layout's coordinates, so the bounds place the
            // snapshot exactly over the child when it is drawn on this layout's canvas.
            val top = view.top
            val left = view.left

            // Bitmap.createBitmap throws for zero width or height, so the view must already be
            // laid out with a non-empty size.
            val bitmap = getBitmapFromView(view)
            val drawable = BitmapDrawable(context.resources, bitmap)
            // dispatchDraw then only has to translate the canvas by the drag offset, because the
            // bounds already sit at the child's start position.
            drawable.bounds = Rect(
                left, top, left + view.width, top + view.height
            )
            return drawable
        }

        /**
         * Returns a bitmap showing a screenshot of the view passed in.
         * @param view The view to be bitmapped.
         *
         * @return A view visual representation
         */

        private fun getBitmapFromView(view: View): Bitmap {
            // ARGB_8888 keeps transparency, so transparent parts of the view stay see-through over
            // its neighbours.
            val bitmap = Bitmap.createBitmap(
                view.width, view.height, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            // Renders the view and its children into the bitmap without changing what is on
            // screen.
            view.draw(canvas)
            return bitmap
        }

        /**
         * Puts a new item straight into the idle state: not detecting, no view, sentinel values of
         * -1.
         */
        init {
            stopDetecting()
        }
    }

    /**
     * Used to track the swap animation of a draggable child view.
     */
    class DraggableChild {
        /**
         * Current animation being used on this item.
         */
        var swapAnimation: ValueAnimator? = null


        /**
         * Signal the view to cancel any animation playing.
         */
        fun cancelExistingAnimation() {
            // Cancel stops the animator where it is, unlike endExistingAnimation, which jumps to
            // the final value.
            if (swapAnimation != null) {
                swapAnimation!!.cancel()
            }
        }

        /**
         * Signal the view to immediately jump to the end of the current animation.
         */
        fun endExistingAnimation() {
            // startDetectingDrag uses this so a child still moving from an earlier swap reaches
            // its final place before it is snapshotted.
            if (swapAnimation != null) {
                swapAnimation!!.end()
            }
        }
    }


    /**
     * Hook for changing the text color of a dragged view; currently does nothing.
     */
    @Suppress("unused")
    private fun changeTextColor(view: View) {
    }

    /**
     * Hook for restoring the text color of a dragged view; currently does nothing.
     */

    @Suppress("unused")
    private fun resetTextColor(view: View) {
    }

    /**
     * Calculates the spacing used during animation.
     *
     * @param distance The distance to be traveled by the animation.
     *
     * @return The calculated duration of the animation.
     */
    private fun getTranslateAnimationDuration(distance: Float): Long {
        // Calculate the duration in proportion to the amount of travel distance.
        var duration = (Math.abs(distance) * NOMINAL_SWITCH_DURATION / this.nominalDistanceScaled).toLong()
        // Force the duration to stay within the min/max animation time limits.
        duration = Math.max(MIN_SWITCH_DURATION, duration)
        // Clamps to the range 150 to 300 ms. Example with density 2: nominalDistanceScaled is
        // 40.5, so a distance of 60 px gives 60 × 150 / 40.5 ≈ 222 ms; a distance of 0 gives 150
        // ms.
        duration = Math.min(MAX_SWITCH_DURATION, duration)
        return duration
    }

    /**
     * Updates the y-axis position of all child views within the [LinearLayoutReorder] container
     * so that they are not overlapping the view currently being dragged.
     */
    private fun updateNeighboringViewsTranslation() {
        // Uses the position recorded when detection started, which is the index of the
        // long-pressed view.
        val hoverPosition = draggedItem.position

        // Check the neighbors of the dragged view to determine if they are directly above and/or below it.
        val hoverH = getChildAt(hoverPosition - 1)?.top ?: 0
        // When there is no child above or below, the missing top falls back to 0. With no child
        // below, every other child whose top is above 0 is therefore shifted down.
        val belowH = getChildAt(hoverPosition + 1)?.top ?: 0


        // Traverse all of the child views to verify if any of them need to be translated.
        for (i in 0 until childCount) {
            // Children strictly above the upper neighbour move up 2 dp, children strictly below
            // the lower neighbour move down 2 dp, and the two direct neighbours stay at 0.
            if (i != hoverPosition) {
                // Use the default translation position as long as the neighboring views have not
                // been moved out of their area meant to be used while a view is being dragged.
                var defaultTranslation = 0f

                // clearTranslationY has already run in the long-click handler, so these values are
                // set from zero.
                val childAt = getChildAt(i)
                val topH = childAt.top

                // Check if the current child view needs to be translated.
                if (topH < hoverH) {
                    // Shift view up as it is needs to be updated.
                    defaultTranslation = -2 * resources.displayMetrics.density
                } else if (topH > belowH) {
                    // Shift view down as it is needs to be updated.
                    defaultTranslation = 2 * resources.displayMetrics.density
                }

                // Set the view's y-axis translation.
                childAt.translationY = defaultTranslation
            }
        }
    }


    /**
     * Returns the index of the first child whose vertical midpoint is below the given coordinate.
     * Example: three children 100 px tall at tops 0, 100 and 200 have midpoints 50, 150 and 250,
     * so 130 gives index 1 and 260 gives the last index, 2. With no children the result is -1.
     */
    private fun calculateTargetPosition(y: Int): Int { // Retrieve the total number of child views in the container.
        val count = childCount
        var target: Int

        for (i in 0 until count) {
            // The target is reset on every pass, so only the current child's midpoint test decides
            // whether to return.
            target = -1


            val childAt = getChildAt(i)
            val top = childAt.top
            val hotSpot = top + childAt.height / 2

            if (y < hotSpot) {
                target = i
            }
            if (target != -1) {
                return target
            }
        }

        // Return the last view as the default target.
        return count - 1
    }


    /**
     * Updates the y-axis position of all child views modified during a drag or swap.
     */
    private fun clearTranslationY() {
        // Resets every child, the dragged one included, so translations left by earlier drags or
        // swaps do not add up.
        for (i in 0 until childCount) {
            getChildAt(i).translationY = 0f
        }
    }

    /**
     * Handles special features of the drag and drop operation caused
     * when the hovered over view is positioned near the top or bottom
     * of the drawable area on a parent scroll view.
     *
     * @param currentTop The top y value of a view being dragged.
     */
    private fun handleContainerScroll(currentTop: Int) {
        // Does nothing unless setContainerScrollView was called.
        if (containerScrollView != null) { // Make local variables of the parent scroll view information.
            // The scroll position is captured before scrolling, so the runnable below can tell
            // whether the scroll actually moved.
            val scrollY = containerScrollView!!.scrollY
            val scrollBottom = containerScrollView!!.height

            // Reset variable to track the number of pixels to scroll.
            var dragScrollOffset = 0


            // Calculate the actual y value of the top of the view being dragged.
            val absoluteDragTop = top - scrollY + currentTop


            // Determine if the actual y value is within the range where scrolling
            // should occur.
            if (absoluteDragTop < scrollSensitiveAreaHeight) { // Update the scroll offset to make the container scroll upwards ending with a value between
                // [-MAX_DRAG_SCROLL_SPEED, 0].
                val smoothness = smootherStep(
                    scrollSensitiveAreaHeight.toFloat(), 0f, absoluteDragTop.toFloat()
                )
                // smootherStep runs from the band's lower edge (0) to the container's top (1).
                // Example: a 200 px band with the drag top at 100 gives 0.5, so the scroll is -8
                // px; at 0 or above it is the full -16.
                dragScrollOffset = (-MAX_DRAG_SCROLL_SPEED * smoothness).toInt()
            } else if (absoluteDragTop > scrollBottom - scrollSensitiveAreaHeight) { // Update the scroll offset to make the container scroll down with a value between
                // [0, MAX_DRAG_SCROLL_SPEED].
                val smoothness = smootherStep(
                    (scrollBottom - scrollSensitiveAreaHeight).toFloat(),
                    scrollBottom.toFloat(), absoluteDragTop.toFloat()
                )
                // Mirrors the upward case. Example: container height 1000 and band 200 give the
                // range 800 to 1000, so a drag top of 900 scrolls 8 px down.
                dragScrollOffset = (MAX_DRAG_SCROLL_SPEED * smoothness).toInt()
            }

            // Remove any existing animation from scrolling before performing any additional actions.
            containerScrollView!!.removeCallbacks(dragUpdater)

            // Start auto scrolling the drawable scroll view using the calculated direction and distance.
            containerScrollView!!.smoothScrollBy(0, dragScrollOffset)

            // The runnable is kept in a field so the next call can remove it before posting a new
            // one. At most one update is queued, and each onDrag it triggers runs this method
            // again, which keeps the scroll going while the finger stays in a band.
            dragUpdater = Runnable {
                // Verify that an object is currently being dragged and the parent scroll view
                // is different from the saved scroll y position.
                if (draggedItem.dragging && scrollY != this.containerScrollView!!.scrollY) { // Call the on drag method passing the new total drag offset to be updated.
                    // Note: Extracting both the drag offset amount and immediate scroll amount
                    // gives a more accurate placement of the dragged view to slowly scroll past
                    // other views as the user is holding it.
                    onDrag(draggedItem.totalDragOffset + dragScrollOffset)
                }
            }

            // Posts a drag update to the container scroll view's message queue.
            containerScrollView!!.post(dragUpdater)
        }
    }


    /**
     * Called during dragging to update the view being dragged to a new location.
     *
     * @param yOffset The new total drag offset amount.
     */
    private fun onDrag(yOffset: Int) {
        // Update the drawn view to be at the dragged location with the total drag offset applied.
        draggedItem.setTotalOffset(yOffset)

        // Forces the view to spawn an onDraw call to update the view's visual position on the screen.
        invalidate()

        // Calculate the actual y value of the top of the view being dragged.
        // Update the current location to reflect the fact that the drop target is
        // where the view visually appears to be, not the initial mouse position.
        val newTop = draggedItem.startTop + draggedItem.totalDragOffset

        // Remember the previous dragged item position.
        val prevPos = draggedItem.position


        // Locate the position where the dragged item should go.
        val targetPos = calculateTargetPosition(newTop)

        // Handle dragged view travel outside the visible parent scroll view area.
        handleContainerScroll(newTop)

        // Gives every non-dragged child a -2 dp lift on each move; this overrides the
        // per-neighbour values set by updateNeighboringViewsTranslation at the long press.
        for (i in 0 until childCount) {
            if (i != draggedItem.position) {
                getChildAt(i).translationY = -2 * resources.displayMetrics.density
            }
        }

        //Physically swap views
        if (targetPos != prevPos) {
            // Remove the view from the container.
            // Note: This does not cause it to be destroyed, since we are storing a local instance.
            removeView(draggedItem.view)

            // Re-insert the dragged view at the calculated target position.
            addView(draggedItem.view, targetPos)

            // Update the tracking variables.
            draggableChildren!!.delete(prevPos)
            // Tracking entries are keyed by child index. The old key is dropped and a new
            // DraggableChild is stored at the new index, so any animator held under prevPos is no
            // longer reachable.
            draggableChildren!!.put(
                targetPos, DraggableChild()
            )
            // Refreshing position and the target offset keeps the next calculateTargetPosition
            // comparison and the final settle distance tied to the new slot.
            draggedItem.position = targetPos
            draggedItem.updateTargetTop()

            // Grab the view that occupied the target position before the move.
            val other = getChildAt(if (targetPos > prevPos) targetPos - 1 else targetPos + 1)

            // Notify the listener of the swap event.
            this.swapListener?.onSwap(draggedItem.view!!,
                prevPos,
                other,
                targetPos)
        }
    }

    /**
     * Called to end the dragging motion for a particular view.
     */
    private fun onDragStop() {
        // Clearing dragging means dispatchDraw keeps drawing the snapshot only while the settle
        // animation exists.
        draggedItem?.onDragStop()

        // Forces the view to spawn an onDraw call to update the view's visual position on the screen.
        invalidate()

        // The handle's touch listener reads isDragging to decide whether a quick release counts as
        // a click.
        isDragging = false

        layoutTransition = savedLayoutTransition


        if (draggedItem != null) {
            // Create a new value animator that goes from the current drag offset to the target position.
            draggedItem.settleAnimation = ValueAnimator.ofFloat(
                draggedItem.totalDragOffset.toFloat(),
                (draggedItem.totalDragOffset - draggedItem.targetTopOffset).toFloat()
            ).setDuration(getTranslateAnimationDuration(draggedItem.targetTopOffset.toFloat()))
        }

        // Each frame moves the drawn snapshot by setting the total offset from the animated value
        // and redrawing.
        if (draggedItem.settleAnimation != null) { // Add a listener to handle updating the settle translation motion.
            draggedItem.settleAnimation!!.addUpdateListener { animation: ValueAnimator ->
                if (!draggedItem.detecting) {
                    return@addUpdateListener
                }

                // Update the total drag offset used to update the view's start y on the canvas.
                val newOffset = (animation.animatedValue as Float).toInt()
                draggedItem.setTotalOffset(newOffset)

                // Force the view to spawn an onDraw call to update the view' location on the canvas.
                invalidate()

                @Suppress("UNUSED_VARIABLE") val alpha = 1 - animation.animatedFraction
            }
        }

        // Check if the settle animation was created before adding extra events to it.
        if (draggedItem.settleAnimation != null) { // Setup listener for the settle animator to handle the final settle position.
            // When the settle finishes, the item is reset, which also makes the real child visible
            // again in its new slot.
            draggedItem.settleAnimation!!.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // Stop the drag event.
                    draggedItem.onDragStop()
                }

                // The detecting check skips the reset when stopDetecting already ran, for example
                // after an ACTION_UP seen in onInterceptTouchEvent.
                override fun onAnimationEnd(animation: Animator) {
                    if (!draggedItem.detecting) {
                        return
                    }

                    // Set the settling animation to null now that we've finished.
                    draggedItem.settleAnimation = null

                    // Clear the drag items.
                    draggedItem.stopDetecting()

                    if (savedLayoutTransition != null && layoutTransition == null) {
                        layoutTransition = savedLayoutTransition
                    }
                }
            })
        }

        // The animation starts only after both listeners are added, so its first frame and its end
        // are both handled.
        if (draggedItem.settleAnimation != null) { // Start the settle animation.
            draggedItem.settleAnimation!!.start()
        }
        // Gives the long-pressed handle its normal background back; the dragged view is scaled
        // back to 1 below.
        longPressedView?.background = onNormalBackgroundImage
        longPressedView?.let { resetTextColor(it) }
        // Check to see if a view is currently being dragged.
        if (draggedItem.view != null) { // Reset the scale to normal.
            draggedItem.view!!.scaleX = 1f
            draggedItem.view!!.scaleY = 1f
        }



        // Update all the feedback translations within the subviews.

        for (i in 0 until childCount) {
            // Non-dragged children lose the -2 dp lift from onDrag, so they rest at their laid-out
            // positions.
            if (i != draggedItem.position) {
                getChildAt(i).translationY = 0f
            }
        }

    }

    /**
     * Resets all member variables involved with a drag and drop motion for a view.
     */
    private fun onTouchEnd() {
        // Reset the position.
        downY = -1
        // After this reset, ACTION_MOVE in either touch handler ignores events until a new
        // ACTION_DOWN records a pointer.
        activePointerId = INVALID_POINTER_ID
        if (draggedItem != null && draggedItem.view != null) {
            resetTextColor(draggedItem.view!!)

        }
    }

    /**
     * Returns 6t⁵ − 15t⁴ + 10t³, where t is x's fraction of the way from edge0 to edge1, clamped
     * to 0..1. It gives 0 at edge0, 1 at edge1 and 0.5 midway, with zero slope at both ends. edge0
     * may be larger than edge1.
     */
    private fun smootherStep(
        edge0: Float, edge1: Float, x: Float
    ): Float {
        // Scale/bias into [0..1] range
        val clampedX = ((x - edge0) / (edge1 - edge0)).coerceAtMost(1.0f).coerceAtLeast(0.0f)

        return clampedX * clampedX * clampedX * (clampedX * (clampedX * 6 - 15) + 10)
    }

    private fun startDetectingDrag(child: View) {
        // A second long press during an active detection is ignored, so one drag owns the shared
        // DragItem at a time.
        if (draggedItem != null && draggedItem.detecting) {
            return
        }

        // Grab the child view's current index since the view location may
        // be changed as a result of the long press.
        val position = indexOfChild(child)

        // Update the animations before doing anything drawing related.
        val prevChild = draggableChildren?.get(position)
        // Any swap animation of the pressed child is completed first, so the snapshot shows it at
        // its final place.
        prevChild?.endExistingAnimation()

        // Set up the dragging drawable.
        draggedItem?.startDetectingOnPossibleDrag(child,
            position,
            context)

        // Interrupt touch requests of the dragged view with the container scroll view.
        containerScrollView?.requestDisallowInterceptTouchEvent(true)
    }

    /**
     * Setup and flag the dragged view to start being dragged.
     */
    private fun startDrag() { // Check if there is already a drag operation currently taking place.
        // Re-entry guard: ACTION_MOVE in onInterceptTouchEvent and ACTION_DOWN in onTouchEvent can
        // both call this.
        if (isDragging || draggedItem.dragging) {
            return
        }

        // Update the boolean to let the class know that the dragged view is being
        // used to change the order of the children.
        isDragging = true


        // Remove any layout transitions so that the children don't attempt
        // to animate to their new locations.
        savedLayoutTransition = layoutTransition
        layoutTransition = null


        // Make the pressed view disappear.
        draggedItem.onDragStart()

        // Send a request to the parent to let it know not to hijack the drag events; otherwise,
        // as soon as dragging starts, those events will be taken and the drag and drop will
        // not occur.
        requestDisallowInterceptTouchEvent(true)

        // Apply any visual feedback to the view.
        if (draggedItem?.view != null) {
            // Shrinks the real child slightly; dispatchDraw draws the snapshot at the same
            // zoomedScale while dragging.
            draggedItem.view!!.scaleX = zoomedScale
            draggedItem.view!!.scaleY = zoomedScale
        }
    }

    /**
     * The view is added before it is made draggable, because setViewDraggable only registers views
     * whose parent is already this layout.
     */
    fun addDragView(child: View?, dragHandle: View?) {
        addView(child)
        setViewDraggable(child, dragHandle)
    }

    /**
     * Same as addDragView but at an index; the tracking entry is stored under the child's index
     * right after insertion.
     */
    fun addDragViewAtIndex(child: View?, position: Int, dragHandle: View?) {
        addView(child, position)
        setViewDraggable(child, dragHandle)
    }

    /**
     * Children are drawn first, so the snapshot is painted on top of them.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        // The snapshot is painted only while an item is tracked and is either being dragged or
        // settling.
        if (draggedItem.detecting && (draggedItem.dragging || draggedItem.settling())) { // Setup the canvas so that the drawn area has an offset based on the dragged view.
            canvas.save()
            // The drawable's bounds sit at the child's start position, so the total offset alone
            // moves it to where the finger is.
            canvas.translate(0f, draggedItem.totalDragOffset.toFloat())

            // Get the scale value to be used for drawing the dragged view.
            val scale = if (draggedItem.dragging) zoomedScale; else initialScale

            // Scale the canvas about the upper/left of the view being dragged.
            canvas.scale(scale, scale, draggedItem.view!!.left.toFloat(),
                draggedItem.view!!.top.toFloat())

            // Finally draw the view.
            draggedItem.viewDrawable!!.draw(canvas)

            // Restoring the canvas keeps the translate and scale from affecting later drawing.
            canvas.restore()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Only watches events while a drag is being detected. It returns true only when a move
        // passes the slop, so later events go to onTouchEvent.
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { // If a possible drag is already being detected, another
                // pointer is probably trying to drag something, so ignore it.
                if (draggedItem.detecting) {
                    return false
                }

                // The first pointer's y becomes the origin that onTouchEvent subtracts to get the
                // total drag offset.
                downY = ev.getY(0).toInt()
                activePointerId = ev.getPointerId(0)
            }

            MotionEvent.ACTION_MOVE -> {
                // Check if the movement indicates that the user is attempting to drag an item.
                // Return true for the system to notify and receive additional events.

                // At this point we have to have a view to drag.
                if (!draggedItem.detecting) {
                    return false
                }
                // Compares the move to the recorded down position; for example, with slop 16 px a
                // move of 20 px starts the drag.
                if (INVALID_POINTER_ID != activePointerId) {
                    val pointerIndex = ev.findPointerIndex(activePointerId)
                    val y = ev.getY(pointerIndex)
                    val yDiff = y - downY
                    if (abs(yDiff) > slop) {
                        // The pointer has moved enough distance to start a drag.
                        startDrag()
                        return true
                    }
                }
            }

            // Any pointer lifting while others stay down ends the gesture and drops a pending
            // detection.
            MotionEvent.ACTION_POINTER_UP -> {
                val pointerIndex = ev.actionIndex
                val pointerId = ev.getPointerId(pointerIndex)

                onTouchEnd()

                if (draggedItem.detecting) {
                    draggedItem.stopDetecting() // Stop tracking this drag.
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                onTouchEnd()

                if (draggedItem.detecting) {
                    draggedItem.stopDetecting() // Stop tracking this drag.
                }
            }
        }
        return false
    }

    /**
     * Handles events once this layout owns the gesture. ACTION_DOWN starts a drag only when a long
     * press is being detected and no settle is running.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (draggedItem.detecting && !draggedItem.settling()) {
                    startDrag()
                    return true
                }
                return false
            }

            MotionEvent.ACTION_MOVE -> {
                // The offset is always measured from the original down point, not from the last
                // event, so onDrag gets the total travel.
                if (draggedItem.dragging && INVALID_POINTER_ID != activePointerId) { // Determine how far the pointer has moved from the starting position of the drag.
                    val pointerIndex = ev.findPointerIndex(activePointerId)
                    val pointerY = MotionEventCompat.getY(ev, pointerIndex)
                    val yOffset = pointerY.toInt() - downY
                    onDrag(yOffset)
                    return true
                }
                return false
            }

            // A finger lift during a drag runs the settle; if detection never became a drag, the
            // view is restored at once.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                onTouchEnd()

                if (draggedItem.dragging) {
                    onDragStop()
                } else if (draggedItem.detecting) {
                    draggedItem.stopDetecting()
                }
                return true
            }

            // Handled like ACTION_UP: a secondary pointer lifting ends the current drag or
            // detection.
            MotionEvent.ACTION_POINTER_UP -> {
                val pointerIndex = ev.actionIndex.toLong()
                val pointerId = ev.getPointerId(pointerIndex.toInt())


                onTouchEnd()

                if (draggedItem.dragging) {
                    onDragStop()
                } else if (draggedItem.detecting) {
                    draggedItem.stopDetecting()
                }
                return true
            }
        }

        return false
    }

    /**
     * Also clears the index-keyed tracking entries, since the indices no longer refer to any
     * child.
     */
    override fun removeAllViews() {
        super.removeAllViews()

        if (draggableChildren != null) {
            draggableChildren!!.clear()
        }
    }

    /**
     * Only acts when the view is a direct child.
     */
    fun removeDragView(child: View) {
        if (this == child.parent) {
            val removeIndex = indexOfChild(child)

            removeView(child)

            // For every tracked key at or after the removed index, the entry at key + 1 takes its
            // place, or the key is deleted when there is none.
            val size = draggableChildren!!.size()
            val keys = IntArray(size) { draggableChildren!!.keyAt(it) }

            for (i in 0 until size) {
                val index: Int? = keys[i]

                if (index != null) {
                    if (index >= removeIndex) {
                        val item = draggableChildren?.get(index + 1)

                        if (item == null) {
                            draggableChildren?.delete(index)
                        } else {
                            draggableChildren?.put(index, item)
                        }
                    }
                }
            }
        }
    }

    /**
     * Specifies the scroll view to be used as a drawable area, enabling the
     * drag elements to move outside of the child view area, causing the
     * scroll view to scroll.
     *
     * @param scrollView The [ScrollView] parent that wraps the drag
     * [LinearLayoutReorder] view.
     */
    fun setContainerScrollView(scrollView: ScrollView) {
        // Needed for auto-scrolling; without it handleContainerScroll does nothing.
        this.containerScrollView = scrollView
    }

    /**
     * Set the listener to handle when an item is dragged to a new location.
     *
     * @param swapListener The custom callback manager.
     */
    fun setOnViewSwapListener(swapListener: OnViewSwapListener) {
        // Only one listener is kept; a new call replaces the previous one.
        this.swapListener = swapListener
    }

    override fun setOrientation(orientation: Int) {
        // require throws IllegalArgumentException, so a horizontal orientation is rejected
        // outright.
        require(orientation != HORIZONTAL) { "DragLinearLayout must be VERTICAL." }

        super.setOrientation(orientation)
    }


    /**
     * Installs a long-click listener and a touch listener on the handle. The long-pressed handle
     * itself, passed in as v, is what gets highlighted and given to startDetectingDrag as the view
     * to track.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setViewDraggable(
        child: View?, dragHandle: View?
    ) {
        // Both arguments are nullable only so that this check can throw IllegalArgumentException.
        if (child == null) {
            throw IllegalArgumentException("Child view must not be null.")
        }

        if (dragHandle == null) {
            throw IllegalArgumentException("Drag handle view must not be null.")
        }

        // Views that are not children of this layout are only logged, and no listeners are
        // installed.
        if (this == child.parent) {
            val normalBackground = dragHandle.background
            // Clears leftover translations, starts detection (which snapshots the view) and then
            // applies the neighbour nudges, so the snapshot is taken before the neighbours move.
            dragHandle.setOnLongClickListener { v: View ->
                // Give the previously long pressed view its normal background back.
                longPressedView?.background = onNormalBackgroundImage

                // Update the long pressed view and its background; otherwise, if the previous view
                // was not reset to its original state, the current view could receive it, as well.
                onNormalBackgroundImage = normalBackground
                v.background = onDragBackgroundImage

                // Stored so the next long press can restore this handle's background first.
                longPressedView = v

                // changeTextColor has an empty body, so this call changes nothing.
                changeTextColor(v)

                // Reset position from the possible translation performed by a previous swap animation.
                clearTranslationY()

                // Start detecting the drag events for the row (the child), not the handle: the
                // row is what gets moved between positions.
                startDetectingDrag(child)

                updateNeighboringViewsTranslation()
                // Returning false reports the long click as not consumed.
                false
            }

            // Add an on touch listener to the drag handle to listen for up/down events.
            dragHandle.setOnTouchListener { _: View?, ev: MotionEvent ->
                if (ev.action == MotionEvent.ACTION_UP) {
                    // Reset the background image.
                    dragHandle.background = normalBackground


                    // Check if the drag event occurred.

                    // Note: Using the event time difference since the user may have held
                    // down on the view to release after a chunk of time has elapsed.
                    if (!isDragging && !dragHandle.hasOnClickListeners() && ev.eventTime - ev.downTime < ViewConfiguration.getTapTimeout()) {
                        // A release within the tap timeout that did not become a drag is turned
                        // into a click on a handle without its own click listener; for longer
                        // holds the time check fails.
                        dragHandle.performClick()
                    }
                }


                // Do not consume the event.
                false
            }


            // Keyed by the child's current index; later swaps and removals shift these keys.
            draggableChildren?.put(indexOfChild(child), DraggableChild())
        } else {
            // Logged as an error and otherwise ignored.
            Log.e(LOG_TAG, "$child is not a child, cannot make draggable.")
        }
    }



    /**
     * Durations are in milliseconds and distances in pixels, except NOMINAL_DISTANCE and the
     * default band height, which are dp values converted with display density.
     */
    companion object {

        /** Tag used for logging.  */
        private const val LOG_TAG = "LinearLayoutReorder"

        /** Upper and lower bounds for the switching duration.  */
        private const val MIN_SWITCH_DURATION = 150L
        /**
         * getTranslateAnimationDuration clamps every settle duration to the range set by these two
         * bounds.
         */
        private const val MAX_SWITCH_DURATION = 300L

        /**
         * Converted to pixels in init; a travel of exactly this distance takes
         * NOMINAL_SWITCH_DURATION.
         */
        private const val NOMINAL_DISTANCE = 20f

        /** Maximum number of pixels to scroll per step when dragging near the top or bottom edge.  */
        private const val MAX_DRAG_SCROLL_SPEED = 16

        /**
         * Sets the speed of the settle: milliseconds per nominal distance, before clamping.
         */
        private const val NOMINAL_SWITCH_DURATION = 150L

        /**
         * Marks that no pointer is being tracked; ACTION_MOVE handling is skipped while this value
         * is set.
         */
        private const val INVALID_POINTER_ID = -1

        /**
         * Used only when the layout attribute is absent.
         */
        private const val DEFAULT_SCROLL_SENSITIVE_AREA_HEIGHT_DP = 100
    }

    /**
     * Used to keep track of all of the [DraggableChild] objects added to this view group.
     */
    var draggableChildren: SparseArray<DraggableChild>? = null

    /**
     * Current item being dragged.
     */
    private var draggedItem: DragItem

    /**
     * True from startDrag until onDragStop; the handle's touch listener uses it to suppress the
     * tap click.
     */
    private var isDragging = false
    /**
     * Set from the first pointer on ACTION_DOWN in onInterceptTouchEvent and reset by onTouchEnd.
     */
    private var activePointerId = INVALID_POINTER_ID

    /**
     * Scale used when the snapshot is drawn while settling, after the finger lifts.
     */
    private val initialScale = 1.0f
    /**
     * Scale used both for the real child and for the drawn snapshot while a drag is active.
     */
    private val zoomedScale = 0.98f

    private var swapListener: OnViewSwapListener? = null
    /**
     * -1 means no down position has been recorded since the last onTouchEnd.
     */
    private var downY = -1
    private var containerScrollView: ScrollView? = null

    /**
     * Used to cause the scrolling to occur when views are dragged near the top/bottom
     * of the drawable scroll view region.
     *
     * @see .handleContainerScroll
     */
    private var dragUpdater: Runnable? = null

    /**
     * Layout transition removed by startDrag and given back when the drag stops.
     */
    private var savedLayoutTransition: LayoutTransition? = null

    /** Value used in touch tracking to determine when pressing vs dragging.  */
    private var slop = 0

    /**
     * Pixel form of NOMINAL_DISTANCE with +0.5 rounding. Example: density 3 gives 60.5, so 60.5 px
     * of travel maps to 150 ms.
     */
    private var nominalDistanceScaled = 0f

    /**
     * Builds the tracking containers and the idle DragItem, reads the touch slop, then resolves
     * the dimensions that depend on density.
     */
    init {
        // Forces vertical layout through the overridden setOrientation, which accepts VERTICAL.
        orientation = VERTICAL
        draggableChildren = SparseArray()
        draggedItem = DragItem()
        // The platform touch slop separates a long press with a slight jitter from a deliberate
        // drag.
        slop = ViewConfiguration.get(context).scaledTouchSlop
        val res: Resources = resources

        // May be null if the resource cannot be loaded; the long-click handler then sets a null
        // background.
        onDragBackgroundImage = ContextCompat.getDrawable(context, R.drawable.drag_and_drop_bg)

        // parse XML attributes to determine option defaults for this view
        val typedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.DragLinearLayout, 0, 0
        )
        try {
            // The default is 100 dp rounded to pixels. Example: density 2 gives 200.5, which
            // becomes 200 px.
            scrollSensitiveAreaHeight = typedArray.getDimensionPixelSize(
                R.styleable.DragLinearLayout_scrollSensitiveHeight, (DEFAULT_SCROLL_SENSITIVE_AREA_HEIGHT_DP * res.displayMetrics.density + 0.5f).toInt()
            )
        } finally {
            // Runs in finally, so the TypedArray is released even if reading the attribute throws.
            typedArray.recycle()  // release the TypedArray so that it can be reused.
        }

        // Must be set before any drag ends, because getTranslateAnimationDuration divides by it.
        nominalDistanceScaled = NOMINAL_DISTANCE * res.displayMetrics.density + 0.5f
    }
}
