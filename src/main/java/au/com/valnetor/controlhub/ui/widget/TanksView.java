/*
 * Draws four open-topped tanks side by side with rounded bottoms, three full-width level bars, and
 * a rounded fill in each tank whose top follows that tank's level. All geometry comes from the
 * view size in onSizeChanged, which computes the spacing and then builds the corner ovals, the
 * outline path, the bars and the fills in that order. onDraw only paints these cached shapes, so
 * it relies on onSizeChanged having run first. setLevels stores the levels and, once the view is
 * attached, rebuilds only the fill paths; setFillColors recolours the four fill paints.
 */
package au.com.valnetor.controlhub.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import au.com.valnetor.controlhub.util.ColorUtils;
import au.com.valnetor.jhub.mobile.R;

public class TanksView extends View {

    private Paint outlinePaint;
    private Paint fillPaint1;
    private Paint fillPaint2;
    private Paint fillPaint3;
    private Paint fillPaint4;

    private Path outlinePath;
    private Path fillPath1;
    private Path fillPath2;
    private Path fillPath3;
    private Path fillPath4;


    /**
     * margin is half the stroke, so a stroke centred on the outer walls and bottom stays inside
     * the view.
     */
    private float strokeWidth = 8.0f;
    private float margin = 8.0f / 2.0f;
    /**
     * Pitch from one tank wall to the next, tankWidth + 2 * markWidth, which works out to (width -
     * 6) / 4.
     */
    private float tankSpacing;
    /**
     * Gap between each fill and the outline, used for the fill bottoms and, together with margin,
     * for their sides.
     */
    private float tankInset = 40.0f;
    /**
     * outlineTop is the top of the corner ovals, 2 * markWidth + margin above the view bottom;
     * outlineBottom is margin above it.
     */
    private float outlineTop;
    private float outlineBottom;

    /**
     * Two corner ovals per tank: the odd-numbered ones hold the bottom-left corners and the
     * even-numbered ones the bottom-right.
     */
    private RectF outlineArc1;
    private RectF outlineArc2;
    private RectF outlineArc3;
    private RectF outlineArc4;
    private RectF outlineArc5;
    private RectF outlineArc6;
    private RectF outlineArc7;
    private RectF outlineArc8;

    private Paint marksPaint;
    /**
     * Full-width bars whose tops sit at the heights computeLevelHeight returns for levels 3, 2 and
     * 1.
     */
    private RectF quarterMark;
    private RectF halfMark;
    private RectF threeQuarterMark;

    /**
     * Level 1 or less shows a quarter, 2 a half, 3 three quarters, and 4 or more a full tank.
     */
    private int tankLevel1;
    private int tankLevel2;
    private int tankLevel3;
    private int tankLevel4;


    /**
     * tankWidth is the straight bottom run between a tank's two corner ovals; markWidth is the
     * outline's corner radius.
     */
    private float tankWidth;
    private float markWidth;

    public TanksView(Context context) {
        super(context);

        initPaints();
    }

    public TanksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }


    // Returns the top of the fill for the given level: a higher level means a lower top.
    private float computeLevelHeight(int level, int height) {
        // Level 0 or a negative level still gives a quarter fill, the same as level 1. E.g. with
        // height 800: level 1 gives 600, 2 gives 400, 3 gives 200, and 4 or more gives 0.
        if (level <= 1) {
            return height * 3.0f / 4.0f;
        }
        if (level == 2) {
            return height / 2.0f;
        }
        if (level == 3) {
            return height / 4.0f;
        }
        return 0;
    }

    /**
     * Only sets the colours; they show at the next redraw.
     */
    public void setFillColors(int color1, int color2, int color3, int color4) {
        fillPaint1.setColor(color1);
        fillPaint2.setColor(color2);
        fillPaint3.setColor(color3);
        fillPaint4.setColor(color4);
    }

    public void setLevels(int level1, int level2, int level3, int level4) {
        tankLevel1 = level1;
        tankLevel2 = level2;
        tankLevel3 = level3;
        tankLevel4 = level4;
        // Before the view is attached, the levels are only stored and onSizeChanged builds the
        // fills from them; after that, the fills are rebuilt from the measured height.
        if (isAttachedToWindow()) {
            updateFillPaths(getMeasuredHeight());
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bars are painted first and fills last, so a fill covers the bars where they cross it.
        canvas.drawRect(quarterMark, marksPaint);
        canvas.drawRect(halfMark, marksPaint);
        canvas.drawRect(threeQuarterMark, marksPaint);
        canvas.drawPath(outlinePath, outlinePaint);

        canvas.drawPath(fillPath1, fillPaint1);
        canvas.drawPath(fillPath2, fillPaint2);
        canvas.drawPath(fillPath3, fillPaint3);
        canvas.drawPath(fillPath4, fillPaint4);
    }

    @Override
    protected void onSizeChanged( int width, int height, int oldw, int oldh ) {
        Log.d("TAG", "onSizeChanged(): " + width +", "+height+", "+oldw+", "+oldh);
        // calculate tank widths based on width available (after subtracting measurements marks and spacing)
        tankWidth =  ( width - ( markWidth * 8 ) - 6.0f ) / 4;
        Log.d("TAG", "tankWidth: "+tankWidth);

        // The outline corners are circles of radius markWidth resting margin above the bottom.
        outlineTop = height - markWidth *2 - margin;
        outlineBottom = height - margin ;
        // E.g. width 1006 gives tankWidth 122 and tankSpacing 250, with walls at x = 4, 254, 504,
        // 754 and 1002.
        tankSpacing= ( tankWidth + markWidth *2  );



        // This order is required: the outline path reads the ovals, and every step reads the
        // tankSpacing and tankWidth set above.
        layoutOutlineRects();
        buildOutlinePath();
        layoutMarkRects(width, height) ;
        updateFillPaths(height);
    }

    private Path buildTankPath(RectF frame, float bottomRadius, float topRadius) {

        // Corner diameters are checked against the width, but the plain sum of the two radii is
        // checked against the height.
        if (topRadius * 2 >= frame.width()) {
            throw new IllegalArgumentException("Top corners radius[" + topRadius + "] bigger than a half of a frame's width[" + frame.width() + "]");
        }
        if (bottomRadius * 2 >= frame.width()) {
            throw new IllegalArgumentException("Bottom corners radius[" + bottomRadius + "] bigger than a half of a frame's width[" + frame.width() + "]");
        }
        if (topRadius + bottomRadius >= frame.height()) {
            throw new IllegalArgumentException("Sum of top[" + topRadius + "] and bottom[" + bottomRadius + "] corner radiuses is bigger than a frame's height[" + frame.height() + "]");
        }

        float width = frame.width();
        float heigth = frame.height();

        Path result = new Path();
        // Traced in frame-local coordinates: down the left edge, then around the bottom-left,
        // bottom-right, top-right and top-left corners, then offset to the frame. Each arcTo first
        // adds a straight line from the current point to the start of the arc.
        result.moveTo(0, topRadius);
        // Angles run clockwise from 3 o'clock, so starting at -180 and sweeping -90 goes from the
        // oval's left point to its bottom point.
        result.arcTo(new RectF(0, heigth - bottomRadius * 2, 0 + bottomRadius * 2, heigth), -180, -90);
        result.arcTo(new RectF(width - bottomRadius * 2, heigth - bottomRadius * 2, width, heigth), 90, -90);
        result.arcTo(new RectF(width - topRadius * 2, 0, width, topRadius * 2), 0, -90);
        result.arcTo(new RectF(0, 0, topRadius * 2, topRadius * 2), -90, -90);
        result.close();
        result.offset(frame.left, frame.top);

        return result;
    }
    /**
     * Called from both constructors; the fills stay blue until setFillColors is called.
     */
    private void initPaints() {
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setColor(ColorUtils.getColor(getContext(), R.color.tank_outline));
        outlinePaint.setStrokeWidth(strokeWidth);
        outlinePaint.setStyle(Paint.Style.STROKE);

        fillPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint1.setColor(Color.BLUE);
        fillPaint1.setStyle(Paint.Style.FILL);

        fillPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint2.setColor(Color.BLUE);
        fillPaint2.setStyle(Paint.Style.FILL);

        fillPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint3.setColor(Color.BLUE);
        fillPaint3.setStyle(Paint.Style.FILL);

        fillPaint4 = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint4.setColor(Color.BLUE);
        fillPaint4.setStyle(Paint.Style.FILL);

        marksPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        marksPaint.setColor(ColorUtils.getColor(getContext(), R.color.tank_measurement_marks));
        marksPaint.setStyle(Paint.Style.FILL);

        // tankWidth is replaced in onSizeChanged, and markWidth keeps 64 for that formula.
        tankWidth = 20.0f;
        markWidth = 64.0f;
    }

    /**
     * Each fill frame runs from its level height down to 40 above the view bottom, and sits about
     * 44 in from each tank wall. With radii 52 and 24, buildTankPath throws unless every frame is
     * wider than 104 and taller than 76. A quarter-full fill therefore needs a view height over
     * 464, and tankSpacing over 192 (width over 774).
     */
    private void updateFillPaths(int height) {
        float level1 = computeLevelHeight(tankLevel1, height);
        float level2 = computeLevelHeight(tankLevel2, height);
        float level3 = computeLevelHeight(tankLevel3, height);
        float level4 = computeLevelHeight(tankLevel4, height);

        RectF rect;

        // Fill n spans from (n - 1) * tankSpacing + 2 * margin + tankInset to n * tankSpacing -
        // tankInset. E.g. with tankSpacing 250 and height 800, tank 1 at level 2 gets the frame
        // (48, 400, 210, 760).
        rect = new RectF(margin*2+tankInset , level1,
                (tankSpacing) - tankInset, height - tankInset);
        fillPath1 = buildTankPath(rect, 52.0f, 24.0f);

        rect = new RectF(tankSpacing + tankInset + 2 * margin, level2,
                (tankSpacing * 2) - tankInset, height - tankInset);
        fillPath2 = buildTankPath(rect, 52.0f, 24.0f);


        rect = new RectF(2 * tankSpacing + tankInset + 2 * margin, level3,
                (tankSpacing * 3) -tankInset , height -  tankInset);
        fillPath3 = buildTankPath(rect, 52.0f, 24.0f);


        rect = new RectF(3 * tankSpacing + tankInset + 2 * margin, level4,
                (tankSpacing * 4)- tankInset , height - tankInset);
        fillPath4 = buildTankPath(rect, 52.0f, 24.0f);
    }

    /**
     * Each tank gets a left oval starting at its wall and a right oval ending at the next wall,
     * both 2 * markWidth wide, so the straight bottom between them is tankWidth long.
     */
    private void layoutOutlineRects() {
        outlineArc1 = new RectF(margin, outlineTop,
                                margin +markWidth *2,
                                outlineBottom);

        outlineArc2 = new RectF(margin +tankWidth ,
                                outlineTop,
                                margin + tankSpacing,
                                outlineBottom);

        outlineArc3 = new RectF(margin + tankSpacing,
                                outlineTop,
                                tankSpacing + markWidth *2 + margin,
                                outlineBottom);
        outlineArc4 = new RectF(tankWidth + tankSpacing + margin,
                                outlineTop,
                                margin +2* tankSpacing ,
                                outlineBottom);

        outlineArc5 = new RectF(margin +2* tankSpacing,
                                outlineTop,
                                2* tankSpacing + markWidth *2 + margin,
                                outlineBottom);
        outlineArc6 = new RectF(2* tankSpacing + tankWidth + margin,
                                outlineTop,
                                margin +3* tankSpacing,
                                outlineBottom);

        outlineArc7 = new RectF(margin +3* tankSpacing ,
                                outlineTop,
                                3* tankSpacing + markWidth *2 + margin,
                                outlineBottom);
        // The last right edge is pulled in by 2, which puts the final wall at margin + (width - 6)
        // - 2 = width - 4, mirroring the left wall at margin.
        outlineArc8 = new RectF(3* tankSpacing + tankWidth + margin,
                                outlineTop,
                                margin +4* tankSpacing-2,
                                outlineBottom);
    }

    private void layoutMarkRects( int width, int height ) {
        // Each bar is 1.5 * strokeWidth tall and hangs below its quarter line.
        quarterMark = new RectF( 0, height/4.0f, width, (strokeWidth*1.5f)+(height/4.0f));
        halfMark = new RectF( 0, height/2.0f, width, (strokeWidth*1.5f)+(height/2.0f));
        threeQuarterMark =  new RectF( 0, height*3.0f/4.0f, width, (strokeWidth*1.5f)+(height*3.0f/4.0f));
    }

    private void buildOutlinePath() {
        outlinePath = new Path();
        // Each tank is an open U: down the left wall from y = 0, around both bottom corners, then
        // up the right wall back to y = 0.
        outlinePath.moveTo(margin,0);
        outlinePath.arcTo(outlineArc1,-180,-90);
        outlinePath.arcTo(outlineArc2, 90,-90);
        outlinePath.lineTo(margin + tankSpacing, 0);
        // Later tanks start at outlineTop instead of 0, because the previous tank's right wall
        // already drew their left wall above that point.
        outlinePath.moveTo(margin + tankSpacing,outlineTop );
        outlinePath.arcTo(outlineArc3,-180,-90);
        outlinePath.arcTo(outlineArc4, 90,-90);
        outlinePath.lineTo(margin + 2*tankSpacing,0);
        outlinePath.moveTo(margin + 2*tankSpacing,outlineTop );
        outlinePath.arcTo(outlineArc5,-180,-90);
        outlinePath.arcTo(outlineArc6, 90,-90);
        outlinePath.lineTo(margin + 3*tankSpacing,0);
        outlinePath.moveTo(margin + 3*tankSpacing,outlineTop );
        outlinePath.arcTo(outlineArc7,-180,-90);
        outlinePath.arcTo(outlineArc8, 90,-90);
        outlinePath.lineTo(margin + 4*tankSpacing-2,0);
    }
}
