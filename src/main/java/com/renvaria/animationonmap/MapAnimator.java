/*
 * Plays a two-stage route animation on a Google map using two polylines of the same colour and
 * width. The background holds the full drawn route, and the foreground is the part being shown.
 * animateRoute builds both lines, then a first animator set grows the foreground point by point
 * and trims it from the start. When that set ends it starts a loop set that fades the line to
 * black and trims it again. The shared instance keeps the map, screen and listener from the last
 * animateRoute call, and CaptureMapScreen uses them to save a map snapshot.
 */
package com.renvaria.animationonmap;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.renvaria.Utils.SaveImage;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.util.List;

/**
 * Draws a red route that first grows along the given points, then fades and trims from its start
 * in a loop that ends once the screen that started it is destroyed.
 */
public class MapAnimator {

    static final int RED = 0xffFF0000;
    /**
     * Single shared instance; the map passed to getInstance is used only until animateRoute
     * supplies one.
     */
    private static MapAnimator mapAnimator;
    GoogleMap googleMap;
    Activity activity;
    private Polyline backgroundPolyline;
    private Polyline foregroundPolyline;
    private AnimatorSet firstRunAnimSet, secondLoopRunAnimSet;
    private PolylineOptions optionsForeground;
    ListenerCall listner;


    private MapAnimator(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    /**
     * Only the first call creates the instance; later calls ignore their map argument.
     */
    public static MapAnimator getInstance(GoogleMap googleMap) {
        if (mapAnimator == null) {
            mapAnimator = new MapAnimator(googleMap);
        }
        return mapAnimator;
    }

    /**
     * directionPoints must hold at least one point, since both polylines start from its first
     * element.
     */
    public void animateRoute(Activity activity,
                             GoogleMap googleMap,
                             List<LatLng> directionPoints,
                             ListenerCall callingListner) {

        Log.d("LatLogSize", directionPoints.size() + "");
        this.googleMap = googleMap;
        this.activity = activity;
        this.listner = callingListner;

        if (firstRunAnimSet == null) {
            firstRunAnimSet = new AnimatorSet();
        } else {
            // Listeners are removed before end, so ending the old set does not fire the handler
            // that would start the old loop again.
            firstRunAnimSet.removeAllListeners();
            firstRunAnimSet.end();
            firstRunAnimSet.cancel();
            firstRunAnimSet = new AnimatorSet();
        }

        if (secondLoopRunAnimSet == null) {
            secondLoopRunAnimSet = new AnimatorSet();
        } else {
            secondLoopRunAnimSet.removeAllListeners();
            secondLoopRunAnimSet.end();
            secondLoopRunAnimSet.cancel();
            secondLoopRunAnimSet = new AnimatorSet();
        }
        // Removes the previous route's lines so that repeated calls do not stack them on the map.
        if (foregroundPolyline != null) {
            foregroundPolyline.remove();
        }
        if (backgroundPolyline != null) {
            backgroundPolyline.remove();
        }

        backgroundPolyline = googleMap.addPolyline(new PolylineOptions().add(directionPoints.get(0)).color(RED).width(12));
        optionsForeground = new PolylineOptions().add(directionPoints.get(0)).color(RED).width(12);
        foregroundPolyline = googleMap.addPolyline(optionsForeground);

        // Shared by both animator sets: it trims the route after the first draw and again on every
        // loop pass.
        ValueAnimator percentageCompletion = ValueAnimator.ofInt(0, 100);
        percentageCompletion.setDuration(5000);
        percentageCompletion.setInterpolator(new DecelerateInterpolator());
        percentageCompletion.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                List<LatLng> latLngList = backgroundPolyline.getPoints();
                int initialPointSize = latLngList.size();
                int animatedIntValue = (int) valueAnimator.getAnimatedValue();
                // With 200 background points and an animated value of 30, pointEnd is 60, leaving
                // 140 points for the foreground.
                int pointEnd = (int) ((initialPointSize) * (animatedIntValue / 100.0f));
                // Drop the leading part of the route; the remainder becomes the foreground line
                List<LatLng> foregroundLatLng = latLngList.subList(0, pointEnd);
                foregroundLatLng.clear();
                foregroundPolyline.setPoints(latLngList);
            }
        });
        percentageCompletion.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores the whole route in red for the colour fade that opens the next loop
                // pass.
                foregroundPolyline.setColor(RED);
                foregroundPolyline.setPoints(backgroundPolyline.getPoints());

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Fades the foreground from red to black over 300 ms at the start of each loop pass.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), RED, Color.BLACK);
        colorAnimation.setInterpolator(new AccelerateInterpolator());
        colorAnimation.setDuration(300);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                foregroundPolyline.setColor((Integer) animator.getAnimatedValue());
            }

        });

        // The animator calls setRouteIncreaseForward by this property name, passing points that
        // RouteEvaluator interpolates between the given points. Each frame therefore appends one
        // point to the foreground line, and renaming the setter breaks this.
        final ObjectAnimator routeOverlayAnimator = ObjectAnimator.ofObject(this, "routeIncreaseForward",
                new RouteEvaluator(), directionPoints.toArray());
        routeOverlayAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        routeOverlayAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The densely drawn foreground becomes the background, so the trim stage walks the
                // interpolated points rather than the original ones.
                backgroundPolyline.setPoints(foregroundPolyline.getPoints());

            }

            @Override
            public void onAnimationCancel(Animator animation) {


            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        routeOverlayAnimator.setDuration(1000);
        // Draws the route over 1 s, then trims it over 5 s.
        firstRunAnimSet.playSequentially(routeOverlayAnimator, percentageCompletion);
        firstRunAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hands over to the loop only once the first run has ended.
                secondLoopRunAnimSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The loop reuses the trim animator from the first run, preceded by the colour fade.
        secondLoopRunAnimSet.playSequentially(colorAnimation, percentageCompletion);
        secondLoopRunAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The set restarts itself, so the loop runs until animateRoute clears its
                // listeners or the screen that started it is destroyed.
                if (!activity.isDestroyed()) {
                    secondLoopRunAnimSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        firstRunAnimSet.start();

    }

    /**
     * Delegates to CaptureMapScreen.
     */
    public void call() {
        CaptureMapScreen();
    }

    public void CaptureMapScreen() {
        GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                try {

                    // activity is set only by animateRoute, so a capture needs that call first.
                    SaveImage.saveTemporaryImage(activity, snapshot, "IMG", "AAVEG", "jpg", Bitmap.CompressFormat.JPEG, 100, true);

                    // The listener runs only after the image is saved; if saving throws an
                    // IOException, the trace is printed and the listener is skipped.
                    if (listner != null) {
                        listner.called();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };

        // The snapshot arrives asynchronously; saving and the listener call both happen in
        // onSnapshotReady.
        googleMap.snapshot(callback);
    }

    /**
     * Called by routeOverlayAnimator with each interpolated point; it reads the current points,
     * appends one and writes the list back.
     */
    public void setRouteIncreaseForward(LatLng latLng) {
        List<LatLng> latLngList = foregroundPolyline.getPoints();
        latLngList.add(latLng);
        foregroundPolyline.setPoints(latLngList);
    }


    /**
     * Notified after a map snapshot has been saved.
     */
    public interface ListenerCall {
        void called();
    }


}
