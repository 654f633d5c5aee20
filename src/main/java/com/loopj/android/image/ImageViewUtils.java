/*
 * Static helpers that place an optional loading image in an ImageView, then fetch a SmartImage on
 * a shared background pool. The overloads all funnel into the five-argument setImage. When the
 * fetch completes, the handler shows the bitmap or the fallback and then notifies the listener.
 * cancelAllTasks() swaps the pool for a new one.
 */
package com.loopj.android.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.util.L;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageViewUtils {
	private static final int LOADING_THREADS = 4;
	/**
	 * The pool is shared by every call, so at most four loads run at once and later requests wait
	 * in the queue.
	 */
	private static ExecutorService threadPool = Executors.newFixedThreadPool(LOADING_THREADS);
	private static boolean mIsBackground = false;

	//
	// Set an Image in the provided ImageView
	//
	public static void setImageUrl(String url, ImageView imageView) {
		// The URL is wrapped in a WebImage, with no loading or fallback image.
		setImage(new WebImage(url), imageView);
	}

	public static void setImageUrl(String url, ImageView imageView, Integer fallbackResource, Integer loadingResourceId) {
		setImage(new WebImage(url), imageView, fallbackResource, loadingResourceId);
	}

	//
	// Set a SmartImage in the provided ImageView
	//
	public static void setImage(SmartImage image, ImageView imageView) {
		setImage(image, imageView, null, null, null);
	}

	public static void setImage(SmartImage image, ImageView imageView,
			SmartImageTask.OnCompleteListener completeListener) {
		setImage(image, imageView, null, null, completeListener);
	}

	public static void setImage(SmartImage image, ImageView imageView, Integer fallbackResource) {
		// A single resource serves as both the loading placeholder and the failure image.
		setImage(image, imageView, fallbackResource, fallbackResource, null);
	}

	public static void setImage(SmartImage image, ImageView imageView, Integer fallbackResource,
			SmartImageTask.OnCompleteListener completeListener) {
		setImage(image, imageView, fallbackResource, fallbackResource, completeListener);
	}

	public static void setImage(SmartImage image, ImageView imageView, Integer fallbackResource,
			Integer loadingResourceId) {
		setImage(image, imageView, fallbackResource, loadingResourceId, null);
	}

	public static void setImage(SmartImage image, final ImageView imageView, final Integer fallbackResource,
			Integer loadingResourceId, final SmartImageTask.OnCompleteListener completeListener) {
		// A null view returns before any task is created, so nothing is queued.
		if (imageView == null)
			return;

		// Set a loading resource
		if (loadingResourceId != null)
			imageView.setImageResource(loadingResourceId);

		// Set up the image loader task
		SmartImageTask task = new SmartImageTask(PPostApp.getApp(), image);
		// A null bitmap counts as failure. If there is no fallback, the view keeps whatever it
		// showed before. The listener is called in both cases.
		task.setOnCompleteHandler(new SmartImageTask.OnCompleteHandler() {
			@Override
			public void onComplete(Bitmap bitmap) {
				// Handle the loaded image
				if (bitmap != null)  {
					imageView.setImageBitmap(bitmap);
					L.d("ImageViewUtils", "bitmap=", bitmap);
				}
				// Handle failure if needed
				else if (fallbackResource != null) {
					imageView.setImageResource(fallbackResource);
				}

				// Loading complete
				if (completeListener != null) {
					completeListener.onComplete();
				}
			}
		});

		threadPool.execute(task);
	}

	//
	// Cancels all pending image requests
	//
	public static void cancelAllTasks() {
		// shutdownNow() interrupts running loads and drops queued ones. The new pool lets later
		// setImage calls keep working.
		threadPool.shutdownNow();
		threadPool = Executors.newFixedThreadPool(LOADING_THREADS);
	}
}
