/*
 * A RecyclerView that brings the item nearest its center into the middle once a user scroll ends,
 * and scrolls a tapped off-center item into the center. One of the setup methods builds a
 * horizontal or vertical LinearLayoutManager, turns snapping on and attaches the adapter.
 * setSnapEnabled installs a scroll listener that keeps the mUserScrolling and mScrolling flags,
 * which dispatchTouchEvent also reads and sets. Each child's center is its position plus half the
 * first child's measured size, so the math assumes equal-sized children. onScrolled reports the
 * centered child's Integer tag through scrollInterface.
 */
package com.solrerio.wearables.common;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class SnappingRecyclerView
	extends RecyclerView
{
	private static final String TAG = "SnappingRecyclerView";
	private static final int MINIMUM_SCROLL_EVENT_OFFSET_MS = 20;

	private boolean mSnapEnabled = false;
	/**
	 * Set when a drag starts with no settle running, or by smoothUserScrollBy; when the scroll
	 * goes idle it triggers the snap and is then cleared.
	 */
	private boolean mUserScrolling = false;
	/**
	 * True from SETTLING until the next IDLE; a drag that begins while it is true is not counted
	 * as a user scroll by the listener.
	 */
	private boolean mScrolling = false;
	/**
	 * Wall-clock time of the previous dispatched touch event, in milliseconds.
	 */
	private long lastScrollTime = 0;
	/**
	 * Last state seen by the snap listener, read by dispatchTouchEvent's drag-timing check.
	 */
	private int mScrollState;
	private RecyclerView.OnScrollListener mSnapScrollListener;

	private Handler mHandler = new Handler();

	private boolean horizontalView = true;
	/**
	 * When true, updateViews shrinks each child by its distance from center.
	 */
	private boolean mScaleUnfocusedViews = false;

	public SnappingRecyclerView(Context context)
	{
		super(context);
	}

	public SnappingRecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public LinearLayoutManager layoutManager;

	/**
	 * Shared setup for setupSimpleList. An orientation other than HORIZONTAL or VERTICAL is only
	 * logged: the layout manager keeps its default, which for LinearLayoutManager is vertical, and
	 * horizontalView keeps its previous value.
	 */
	private void constructor(Adapter adapter, int orientation)
	{
		layoutManager = new LinearLayoutManager(getContext());
		if (orientation == LinearLayoutManager.HORIZONTAL)
		{
			horizontalView = true;
			layoutManager.setOrientation(orientation);
		}
		else if (orientation == LinearLayoutManager.VERTICAL)
		{
			horizontalView = false;
			layoutManager.setOrientation(orientation);
		}
		else
		{
			Log.e(TAG, "Invalid Orientation");
		}
		this.setLayoutManager(layoutManager);
		this.setHasFixedSize(true);
		// Called on every setup. Each call replaces the scroll listener of the one before.
		this.setSnapEnabled(true);
		this.setAdapter(adapter);

		// Starts at the first item once the adapter is attached.
		this.scrollToPosition(0);
	}

	public void setupSimpleList(Adapter adapter)
	{
		constructor(adapter, LinearLayoutManager.HORIZONTAL);
	}

	public void setupSimpleList(Adapter adapter, int orientation)
	{
		constructor(adapter, orientation);
	}

	/**
	 * Same steps as setupSimpleList with horizontal orientation, written out inline.
	 */
	public void setUpSwipeableList(Adapter adapter)
	{
		layoutManager = new LinearLayoutManager(getContext());
		horizontalView = true;
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

		this.setLayoutManager(layoutManager);
		this.setHasFixedSize(true);
		this.setSnapEnabled(true);
		this.setAdapter(adapter);

		this.scrollToPosition(0);
	}

	/**
	 * Returns the child whose center is nearest (x, y) by straight-line distance, or null with no
	 * children; a child 9999 px or more away is never picked. Example with centers at the same y:
	 * children at x=0 and x=200, each 100 wide, and x=260 give centers 50 and 250, distances 210
	 * and 10, so the second child wins.
	 */
	private View getChildClosestToPosition(int x, int y)
	{
		if ( getChildCount() <= 0 ) return null;

		int childViewWidth = getChildAt(0).getMeasuredWidth();
		int childViewHeight = getChildAt(0).getMeasuredHeight();

		int minimumDistance = 9999;
		View minimumDistanceChildView = null;
		for(int index = 0; index < getChildCount(); index++)
		{
			View child = getChildAt(index);
			int childPositionX = (int)child.getX() + (childViewWidth/2);
			int childPositionY = (int)child.getY() + (childViewHeight/2);
			int distanceToPosition = (int)Math.sqrt(Math.pow(x-childPositionX, 2) + Math.pow(y-childPositionY, 2));

			// Strict less-than keeps the earlier child on a tie.
			if (distanceToPosition < minimumDistance)
			{
				minimumDistanceChildView = child;
				minimumDistance = (int)Math.sqrt(Math.pow(x-childPositionX, 2) + Math.pow(y-childPositionY, 2));
			}
		}

		return minimumDistanceChildView;
	}

	/**
	 * Horizontal distance between the child's center and this view's center, divided by half this
	 * view's width plus the child's width, so 0 means centered. Example: width 400, child 100 wide
	 * at x=250 gives center 300, delta 100, max 300, about 0.33. Only x is used, whatever the
	 * orientation.
	 */
	private float getPercentageFromCenter(View child)
	{
		float centerXView = child.getX() + child.getWidth() / 2;
		float centerXContainer = this.getMeasuredWidth() / 2;

		float deltaCenterX = Math.max(centerXContainer, centerXView) - Math.min(centerXContainer, centerXView);
		float maxDeltaCenterX = this.getMeasuredWidth()/2 + child.getWidth();
		float percentage = deltaCenterX / maxDeltaCenterX;

		return percentage;
	}

	/**
	 * Scales each child by 1 minus 0.7 times its center percentage; a percentage of 0.33 gives
	 * about 0.77.
	 */
	private void updateViews()
	{
		for (int index = 0; index < getChildCount(); index++)
		{
			View child = getChildAt(index);
			if (mScaleUnfocusedViews)
			{
				float percentage = getPercentageFromCenter(child);
				float maxScaleFactor = .7f;
				float scaleFactor = 1 - (percentage * maxScaleFactor);

				child.setScaleX(scaleFactor);
				child.setScaleY(scaleFactor);
			}
		}
	}

	/**
	 * Pixels to scroll so the child's center meets this view's center; positive means the child is
	 * right of center. Example: width 400, first child 100 wide, child at x=250 gives 250 + 50 -
	 * 200 = 100. Needs at least one child, which holds whenever a laid-out child is passed in.
	 */
	private int getXScrollDistance(View childView)
	{
		int childViewWidth = getChildAt(0).getMeasuredWidth();
		int parentCenterX = this.getMeasuredWidth() / 2;

		return (int)childView.getX() + (childViewWidth/2) - parentCenterX;
	}

	/**
	 * Vertical counterpart of getXScrollDistance, using the first child's height.
	 */
	private int getYScrollDistance(View childView)
	{
		int childViewHeight = getChildAt(0).getMeasuredHeight();
		int parentCenterY = this.getMeasuredHeight() / 2;

		return (int)childView.getY() + (childViewHeight/2) - parentCenterY;
	}

	/**
	 * Scrolls like smoothScrollBy but flags it as a user scroll, so when the listener sees it go
	 * idle it snaps the centered child.
	 */
	public void smoothUserScrollBy(int dx, int dy)
	{
		mUserScrolling = true;
		this.smoothScrollBy(dx, dy);
	}

	/**
	 * With snapping on, every touch aimed at a child other than the centered one is taken from the
	 * children, so their own click handling never sees it. Touches on the centered child, or with
	 * no children at all, where both lookups are null, use normal interception.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent motionEvent)
	{
		if (!mSnapEnabled)
		{
			return super.onInterceptTouchEvent(motionEvent);
		}

		View closestChild = getChildClosestToPosition((int)motionEvent.getX(), (int)motionEvent.getY());
		View centerView = getCenterView();

		if (closestChild == centerView)
		{
			return super.onInterceptTouchEvent(motionEvent);
		}

		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent)
	{
		if (!mSnapEnabled)
		{
			return super.dispatchTouchEvent(motionEvent);
		}

		long eventTime = System.currentTimeMillis();

		/*
			A drag event that arrives less than MINIMUM_SCROLL_EVENT_OFFSET_MS after the previous
			event while a scroll is running is treated as the user still scrolling.
		 */
		if (mScrolling && mScrollState == SCROLL_STATE_DRAGGING && eventTime - lastScrollTime < MINIMUM_SCROLL_EVENT_OFFSET_MS)
		{
			mUserScrolling = true;
		}

		// Updated on every event, not only drags, so the gap is measured from the last touch of
		// any kind.
		lastScrollTime = eventTime;

		View closestChild = getChildClosestToPosition((int)motionEvent.getX(), (int)motionEvent.getY());
		View centerView = getCenterView();

		// A lift outside a user scroll over a child that is not centered scrolls that child to
		// center and consumes the event; closestChild may be null here, which scrollToView
		// ignores.
		if (!mUserScrolling && motionEvent.getAction() == MotionEvent.ACTION_UP && closestChild != centerView)
		{
			scrollToView(closestChild);
			return true;
		}

		return super.dispatchTouchEvent(motionEvent);
	}

	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Drops anything still queued on mHandler once the view leaves the window.
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Child nearest this view's measured center, or null when there are no children.
	 */
	public View getCenterView()
	{
		int centerX = this.getMeasuredWidth() / 2;
		int centerY = this.getMeasuredHeight() / 2;

		return getChildClosestToPosition(centerX, centerY);
	}

	public boolean isChildCenterView(View view)
	{
		View centerView = getCenterView();
		return view == centerView;
	}

	public void setSnapEnabled(boolean enable)
	{
		mSnapEnabled = enable;
		// The earlier listener goes first, so passing false also stops snapping on idle.
		removeOnScrollListener(mSnapScrollListener);
		// DRAGGING with no settle running marks a user scroll, SETTLING marks mScrolling, and IDLE
		// snaps the centered child if the user scrolled, then clears both flags. The snap's own
		// scroll later reaches IDLE with mUserScrolling false, so it chains no further snap unless
		// a drag or smoothUserScrollBy sets it again.
		mSnapScrollListener = enable ? new RecyclerView.OnScrollListener()
		                    {
			                    @Override
			                    public void onScrollStateChanged(RecyclerView view, int newState)
			                    {
				                    super.onScrollStateChanged(view, newState);
				                    if (newState == SCROLL_STATE_DRAGGING)
				                    {
					                    if (!mScrolling)
					                    {
						                    mUserScrolling = true;
					                    }
				                    }
				                    else if (newState == SCROLL_STATE_IDLE)
				                    {
					                    if (mUserScrolling)
					                    {
						                    scrollToView(getCenterView());
					                    }

					                    mUserScrolling = false;
					                    mScrolling = false;
				                    }
				                    else if (newState == SCROLL_STATE_SETTLING)
				                    {
					                    mScrolling = true;
				                    }
				                    // Stored for dispatchTouchEvent's drag-timing check.
				                    mScrollState = newState;
			                    }
		                    } : null;
		if (enable)
		{
			addOnScrollListener(mSnapScrollListener);
		}
	}

	/**
	 * Smooth-scrolls so the view's center meets this view's center on both axes; a null view does
	 * nothing.
	 */
	public void scrollToView(final View view)
	{
		if (view == null)
		{
			return;
		}

		// Stop the scrolling that occurs from touch events,
		// so that it doesn't fight against this new scroll command
		stopScroll();
		this.smoothScrollBy(getXScrollDistance(view), getYScrollDistance(view));
	}

	/**
	 * Goes straight to the layout manager built by setup, so one of the setup methods must have
	 * run first.
	 */
	public void scrollToPositionWithOffset(int position, int offset)
	{
		layoutManager.scrollToPositionWithOffset(position, offset);
	}

	@Override
	public void onScrolled(int dx, int dy)
	{
		super.onScrolled(dx, dy);

		// Runs on every scroll step, so the callback can fire many times per gesture with the same
		// position.
		if (scrollInterface != null)
		{
			View v = getCenterView();
			// getCenterView returns null while the list has no children. The tag must be an
			// Integer or the cast throws.
			if (v != null && v.getTag() != null)
			{
				scrollInterface.scrollChanged((Integer)getCenterView().getTag());
			}
		}
	}

	/**
	 * Defaults to a no-op listener; callers replace this public field to receive positions, and
	 * setting it to null turns reporting off.
	 */
	public ScrollChangedInterface scrollInterface = new ScrollChangedInterface()
	{
		public void scrollChanged(int position)
		{
			// left this blank on purpose
		}
	};

	/**
	 * Receives the Integer tag of whichever child is centered after each scroll step.
	 */
	public interface ScrollChangedInterface
	{
		void scrollChanged(int position);
	}
}
