/*
 * Holds a level's check points, connections and handles in three scenes and keeps their state in
 * step with touch input. loadFromFile builds a level from a text asset, and randomize then
 * scatters the handles. Touch calls drag one handle at a time by the distance the finger moves.
 * Each update runs checkConnections, which marks the check points that lie on some connection.
 * GameManager reads areAllConnected and isAnimating to decide when a level ends.
 */
package com.norletra.starssky;

import android.graphics.Paint;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.Renderer;
import com.norletra.core.scene.Scene;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Vector2d;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Random;

/**
 * Manages all the game objects.
 * Holds three scenes: check points, connections and handles. They render in that order, so
 * handles are drawn on top.
 */
public class GroundManager {

    private static final String TAG = GroundManager.class.getSimpleName();

    // ground objects
    private Scene mHandles = new Scene();
    private Scene mConnections = new Scene();
    private Scene mCheckPoints = new Scene();

    /**
     * Ends up as 0 or 1. With 1, areAllConnected also requires every handle to be connected.
     */
    private int mDifficulty;
    /**
     * Passed to each Handle that loadFromFile creates.
     */
    private int mDrawingType;
    // currently moved handle and last touch position
    private Handle mMovingHandle = null;
    /**
     * Last touch point, the base for the next drag delta.
     */
    private float mMovingOldX = 0;
    private float mMovingOldY = 0;

    // constructor
    public GroundManager(int difficulty) {
        // Any value other than 0 or 1 is logged and treated as 0. For example, difficulty 2 gives
        // mDifficulty 0 with the empty drawing type.
        mDifficulty = difficulty;
        switch (mDifficulty) {
        case 0:
            mDrawingType = Handle.DEF_TYPE_EMPTY;
            break;

        case 1:
            mDrawingType = Handle.DEF_TYPE_NUMBER;
            break;
            
        default:
            Debug.err(TAG, "Wrong difficulty type!");
            mDifficulty = 0;
            mDrawingType = Handle.DEF_TYPE_EMPTY;
            break;
        }   
    }

    /**
     * The scenes update first, so checkConnections works on this frame's positions and recomputes
     * the crossed states every frame.
     */
    public void update() {
        mCheckPoints.update();
        mConnections.update();
        mHandles.update();
        
        checkConnections();
    }

    public void render() {
        // Sets the fill style once before all three scenes draw.
        Renderer.setStyle(Paint.Style.FILL);

        mCheckPoints.render();
        mConnections.render();
        mHandles.render();
    }

    /**
     * Grabs the first movable handle, in scene order, whose collision area holds the point. A
     * later overlapping handle is never picked. The point is stored as the base for the drag
     * deltas.
     */
    public boolean touchDown(float x, float y) {
        Enumeration<SceneNode> hEnum = mHandles.getNodes().elements();
        while (hEnum.hasMoreElements()) {
            Handle h = (Handle) hEnum.nextElement();
            if (h.isMovable() && h.isCollisionPoint(x, y)) {
                mMovingHandle = h;
                mMovingOldX = x;
                mMovingOldY = y;
                return true;
            }
        }

        return false;
    }

    /**
     * Coordinates are unused. Returns true only if a drag was in progress.
     */
    public boolean touchUp(float x, float y) {
        if (mMovingHandle != null) {
            mMovingHandle = null;
            return true;
        }
        else
            return false;
    }

    public boolean touchMove(float x, float y) {
        if (mMovingHandle != null) {
            // Moves by the delta since the last event, not to the absolute point. For example, old
            // (100,50) and new (110,45) shift the handle by (10,-5). Both the drawn position and
            // the center shift the same amount.
            mMovingHandle.updateCoordsXY(x - mMovingOldX, y - mMovingOldY);
            mMovingHandle.updateCenter(x - mMovingOldX, y - mMovingOldY);
            // Storing the new point keeps the next delta incremental.
            mMovingOldX = x;
            mMovingOldY = y;
            return true;
        }
        else
            return false;
    }

    public void addHandle(Handle handle) {
        mHandles.addNode(handle);
    }

    public void addConnection(Connection connect) {
        mConnections.addNode(connect);
    }
    
    public void addCheckPoint (CheckPoint point) {
        mCheckPoints.addNode(point);
    }

    public Scene getHandles() {
        return mHandles;
    }

    public Scene getCheckPoints() {
        return mCheckPoints;
    }

    public Scene getConnections() {
        return mConnections;
    }

    /**
     * First resets every connection to inactive with a zero counter. Then, for each check point,
     * it tests every connection. A cheap bounding box test of the segment, widened by the outer
     * radius, comes first. It is followed by the perpendicular distance from the center to the
     * line. Each hit marks the point crossed, activates the connection and bumps its counter.
     * Always returns true.
     */
    public boolean checkConnections() {
        Vector2d p0;
        Vector2d p1;
        Vector2d p;
        Enumeration<SceneNode> conEnum = mConnections.getNodes().elements();

        // set all connections to inactive
        while (conEnum.hasMoreElements()) {
            Connection connection = (Connection) conEnum.nextElement();
            connection.setActive(false);
            connection.resetCheckPointsCounterCurr();
        }
        
        Enumeration<SceneNode> cpEnum = mCheckPoints.getNodes().elements();
        while (cpEnum.hasMoreElements()) {
            boolean intersect = false;
            CheckPoint checkPoint = ((CheckPoint) cpEnum.nextElement());
            // Saved before the reset so that changes in the crossed state can be detected below.
            boolean prevCross = checkPoint.mCrossed;
            checkPoint.setCrossed(false);

            conEnum = mConnections.getNodes().elements();
            // for each connection
            while (conEnum.hasMoreElements()) {
                intersect = false;
                Connection connection = (Connection) conEnum.nextElement();
                p0 = connection.mStart;
                p1 = connection.mEnd;
                p = checkPoint.mCenter;

                // The four branches order each axis into a min and max, so the box test always
                // compares against the low and high ends.
                float x0 = p0.x;
                float y0 = p0.y;
                float x1 = p1.x;
                float y1 = p1.y;
                float pz0 = p.x;
                float pz1 = p.y;
                float rad0 = checkPoint.mRadius0; // outer circle

                // if start is on left side of end
                if (x0 < x1) {
                    // if start is above end
                    if (y0 < y1) {
                        // check the collision
                        if (!(pz0 + rad0 < x0 || pz0 - rad0 > x1 || pz1 + rad0 < y0 || pz1 - rad0 > y1))
                            intersect = true;
                        else
                            intersect = false;
                    }
                    else {
                        // if start is below end
                        if ((y0 >= y1)) {
                            // Example: start (0,50), end (100,0), center (120,20), radius 10. Here
                            // pz0 - rad0 = 110 > x0 = 100, so the point lies outside the box and
                            // gets no precise test.
                            if (!(pz0 + rad0 < x0 || pz0 - rad0 > x1 || pz1 + rad0 < y1 || pz1 - rad0 > y0))
                                intersect = true;
                            else
                                intersect = false;
                        }
                    }
                }
                else if (x0 >= x1) {
                    if (y0 < y1) {
                        if (!(pz0 + rad0 < x1 || pz0 - rad0 > x0 || pz1 + rad0 < y0 || pz1 - rad0 > y1))
                            intersect = true;
                        else
                            intersect = false;
                    }
                    else {
                        // if start is below end
                        if ((y0 >= y1)) {
                            if (!(pz0 + rad0 < x1 || pz0 - rad0 > x0 || pz1 + rad0 < y1 || pz1 - rad0 > y0))
                                intersect = true;
                            else
                                intersect = false;
                        }
                    }
                }

                // if bounding rectangle intersect ckeck it more precisely
                if (intersect) {
                    // Squared radius against squared distance, so no square root is needed.
                    float r = checkPoint.mRadius0 * checkPoint.mRadius0;
                    float d2 = 0;
                    
                    float a = p1.x - p0.x;
                    // if it is vertical line
                    if (a == 0.0f) {
                        // On a vertical line the distance is just the x difference.
                        d2 = (checkPoint.mCenter.x - p1.x) * (checkPoint.mCenter.x - p1.x);
                    }
                    else {
                        float b = p1.y - p0.y;
                        // if it is a horizontal line
                        if (b == 0) {
                            // On a horizontal line the distance is just the y difference.
                            d2 = (checkPoint.mCenter.y - p1.y) * (checkPoint.mCenter.y - p1.y);
                        }
                        else {
                            // it is not a vertical or horizontal line
                            float ab = b / a;
                            // Slope of the perpendicular. Both slopes are nonzero here because the
                            // vertical and horizontal cases were handled above.
                            float abn = -1 / ab;
                            float yab = p0.y - p0.x * ab;
                            // Foot of the perpendicular from the center, found by equating the
                            // line with the perpendicular through the center. Example: the line
                            // through (0,0) and (10,10) with center (0,4) gives ab = 1 and yab =
                            // 0. So x = (0 - 4)/(-1 - 1) = 2 and y = 2, giving d2 = 8. A radius of
                            // 3 (r = 9) counts as crossed.
                            float x = (yab - (checkPoint.mCenter.y - checkPoint.mCenter.x * abn)) / (abn - ab);
                            float y = ab * x + yab;
                            
                            float dx = (checkPoint.mCenter.x - x) * (checkPoint.mCenter.x - x);
                            float dy = (checkPoint.mCenter.y - y) * (checkPoint.mCenter.y - y);
                            d2 = dx + dy;
                        }
                    }

                    // The distance is to the infinite line, and the earlier box test limits hits
                    // to points near the segment.
                    if (r >= d2) {
                        checkPoint.setCrossed(true);
                        connection.setActive(true);
                        connection.incCheckPointsCounterCurr();
                    }
                }
            }
            
            // The sound and animations fire only when the crossed state changes, not on every
            // frame.
            if (checkPoint.mCrossed) {
                if (!prevCross) {
                    Resources.playSound(Resources.SND_STAR_CONNECTED, 0);
                    checkPoint.enableAnim();
                }
            }
            else {
                if (prevCross) {
                    checkPoint.enableOutAnim();
                }
            }
        }

        return true;
    }

    // check if all the check points are crossed
    public boolean areAllConnected() {
        // Returns false at the first uncrossed check point. An empty check point scene counts as
        // all crossed.
        boolean areAllPoits = true;
        Enumeration<SceneNode> cpEnum = mCheckPoints.getNodes().elements();
        while (cpEnum.hasMoreElements()) {
            CheckPoint checkPoint = (CheckPoint) cpEnum.nextElement();
            if (!checkPoint.mCrossed) {
                areAllPoits = false;
                break;
            }
        }
        
        if (!areAllPoits) {
            Debug.inf(TAG, "Not all the check points connected");
            return false;
        }
        
        // with difficulty 0 only the check points matter
        if (mDifficulty == 0)
            return areAllPoits;
        else {
            // else all the handles have to be connected too
            Enumeration<SceneNode> hEnum = mHandles.getNodes().elements();
            // With difficulty 1, every handle must also report isConnected.
            while (hEnum.hasMoreElements()) {
                Handle h = (Handle) hEnum.nextElement();
                if (!h.isConnected()) {
                    return false;
                }
            }   
        }
        
        return true;
    }

    // put handles in random place on screen
    public void randomize() {
        // Each handle's center and coordinates are set to the same random point. The screen must
        // exceed the padding plus twice the touch radius, or nextInt throws.
        Random r = new Random();
        int padding = (int) (Core.getScale() * 40);
        int paddingY = (int) (Core.getScale() * 40);

        Enumeration<SceneNode> hEnum = mHandles.getNodes().elements();
        while (hEnum.hasMoreElements()) {
            Handle h = (Handle) hEnum.nextElement();

            // Example: width 480, padding 40 and touch radius 20 give x = 40 + nextInt(400), which
            // is 40 to 439.
            float x = h.mRadiusTouch * 2 + r.nextInt((Renderer.getWidth() - padding - (h.mRadiusTouch * 2)));
            // The height range also excludes the ad height.
            float y = h.mRadiusTouch * 2 + r.nextInt((Renderer.getHeight() - paddingY - Core.getAdHeight() - (h.mRadiusTouch * 2)));
            
            h.setCenter(x, y);
            h.setCoordsXY(x, y);
        }
    }

    // load level from assets folder
    public void loadFromAssets(int levelId) {
        // The path is built from the level id. The stream is closed by try-with-resources. If
        // opening fails, loadFromFile is not called and the scenes keep their previous contents.
        try (InputStream f = Core.getContext().getAssets().open("levels/level_" + levelId + ".txt")) {
            loadFromFile(f);
        }
        catch(IOException ex) {
            Debug.err(TAG, "IOException: " + ex.getMessage());
        }
    }

    // load level from file
    public void loadFromFile(InputStream inputStream) throws IOException {
        // Expected format: a count line then "x y" lines for check points, the same for handles,
        // then a count line followed by "i0 i1 n" lines for connections. Only the first token of a
        // count line is read. A missing line or a bad number throws an unchecked exception that is
        // not caught by loadFromAssets.
        InputStreamReader isr = new InputStreamReader(inputStream);
        BufferedReader br = new BufferedReader(isr);

        // clear all the previous data
        clear();

        // first line has to have number of check points
        String checkPointStr = br.readLine();
        String[] splited = checkPointStr.split(" ");

        int checkPointsSize = Integer.parseInt(splited[0]);
        // load check points to create
        for (int i = 0; i < checkPointsSize; i++) {
            checkPointStr = br.readLine();
            splited = checkPointStr.split(" ");
            int x = Integer.parseInt(splited[0]);
            int y = Integer.parseInt(splited[1]);

            // Level coordinates are scaled and then truncated. For example, a scale of 1.5 turns
            // "10 7" into (15,10).
            x = (int) (x * Core.getScale());
            y = (int) (y * Core.getScale());
            
            Vector2d c = new Vector2d(x, y);
            addCheckPoint(new CheckPoint(c));
        }

        // after check points load handles
        String handleStr = br.readLine();
        splited = handleStr.split(" ");
        int handleSize = Integer.parseInt(splited[0]);

        for (int i = 0; i < handleSize; i++) {
            //load data for handle i
            String data = br.readLine();
            splited = data.split(" ");
            int x = Integer.parseInt(splited[0]);
            int y = Integer.parseInt(splited[1]);

            x = (int) (x * Core.getScale());
            y = (int) (y * Core.getScale());
            
            Vector2d center = new Vector2d(x, y);
            addHandle(new Handle(center, mDrawingType));
        }

        // finally load connections
        String connStr = br.readLine();
        splited = connStr.split(" ");
        int connSize = Integer.parseInt(splited[0]);
        for (int i = 0; i < connSize; i++) {
            String data = br.readLine();
            splited = data.split(" ");
            int index0 = Integer.parseInt(splited[0]);
            int index1 = Integer.parseInt(splited[1]);
            // Indices refer to the handles in load order, so the handles must be read before the
            // connections. An index out of range throws from get.
            Vector2d p0 = ((Handle) mHandles.getNodes().get(index0)).mCenter;
            Vector2d p1 = ((Handle) mHandles.getNodes().get(index1)).mCenter;
            int checkPoints = Integer.parseInt(splited[2]);
            
            addConnection(new Connection(p0, p1, index0, index1, checkPoints));
        }

        // now when all connections are loaded add them to corresponding handles
        int size = mConnections.getSize();
        // Done in a second pass, after all connections exist, so each connection is added to both
        // of its handles.
        for (int i = 0; i < size; i++) {
            Connection c = ((Connection) mConnections.getNodes().get(i));
            Handle h1 = ((Handle) mHandles.getNodes().get(c.mHandle1));
            Handle h2 = ((Handle) mHandles.getNodes().get(c.mHandle2));
            h1.addConnection(c);
            h2.addConnection(c);
        }
    }

    // return true if animating any of check points
    public boolean isAnimating() {
        // True as soon as any check point is animating.
        Enumeration<SceneNode> cpEnum = mCheckPoints.getNodes().elements();
        while (cpEnum.hasMoreElements()) {
            CheckPoint checkPoint = (CheckPoint) cpEnum.nextElement();
            if (checkPoint.isAnimating())
                return true;
        }
        
        return false;
    }

    // remove all the ground objects
    public void clear() {
        // loadFromFile calls this itself, so loading always replaces the previous level.
        mCheckPoints.removeAll();
        mHandles.removeAll();
        mConnections.removeAll();
    }
}
