/*
 * Lays out and draws a short-text complication on one row, either as text alone or as an icon
 * followed by its text. updateBounds picks one of two layouts by hasIcon and caches world-unit
 * positions in fields, and draw only reads them, so each setter that changes the output calls
 * updateBounds before returning. The solo layout draws text, which holds the title and text
 * joined, while the icon layout draws textNoTitle, which holds the text alone. Both layouts reuse
 * drawBounds, and the icon layout needs textNoTitle to hold its current string first, since its
 * measured width places the icon.
 */
package com.solrerio.common.complication.renderer;

import android.content.Context;
import android.graphics.RectF;

import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.GLUnicodeStringDynamicResize;

/**
 * Text complication renderer. Allows a selectable GLUnicodeString.PositionType and custom typeface
 */
public class HorizontalShortTextRenderer extends BaseShortTextRenderer
{
    //State
    ////////////////////////////////////////////////////
    //Text string to render
    private String textString = "";
    //Text string for a title
    private String titleString = "";


    //Runtime
    //////////////////////////////////////////////////
    //Where to draw to
    protected RectF drawBounds = new RectF();
    //X and Y position for text when rendering with an icon
    protected float textWithIconXWorldUnits = 0;
    /**
     * Start of textNoTitle; x is set by updateIconTextBounds to one padding past the icon's right
     * edge.
     */
    protected float textWithIconYWorldUnits = 0;
    //X and Y position for soloText
    protected float soloTextXWorldUnits = 0;
    /**
     * Solo text position; x is forced to the complication's left edge when soloTextPosType is
     * CenterYLeft.
     */
    protected float soloTextYWorldUnits = 0;
    //Text to render when an icon is present
    protected GLUnicodeStringDynamicResize textNoTitle;

    public HorizontalShortTextRenderer(Context context)
    {
        super();
        textNoTitle = new GLUnicodeStringDynamicResize();
        // Fixed left anchoring lets the icon layout start the text right after the icon, whereas
        // the solo string gets its position type on each draw.
        textNoTitle.setPositionType(GLUnicodeString.PositionType.CenterYLeft);
    }

    //BaseShortTextRenderer
    /////////////////////////////////////////////////////////////////////
    @Override
    protected void updateIconBounds()
    {
        // An icon change alters the whole row, so the full layout is recomputed rather than the
        // icon alone.
        updateBounds();
    }

    @Override
    protected void updateBounds()
    {
        // Only the selected layout's fields are refreshed; the other layout's fields keep their
        // earlier values.
        if(hasIcon)
        {
            updateIconTextBounds();
        }
        else
        {
            updateTextBounds();
        }
    }

    protected void updateTextBounds()
    {
        // The box is centered on the origin, so it carries only the size limit for the text;
        // placement comes from the world-unit positions applied in draw.
        ComplicationUtil.setRectFWithCenterPoint(drawBounds, 0,0, boundsRect.width() * soloTextMaxWidthPercent, boundsRect.height() * soloTextMaxHeightPercent);
        text.setBounds(drawBounds);

        soloTextXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(boundsRect.left + soloTextXPercent*boundsRect.width());
        // Both coordinates start as percent points inside boundsRect; e.g. left 0.2, width 0.4 and
        // soloTextXPercent 0.5 give x at 0.4 before conversion.
        soloTextYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(boundsRect.top + soloTextYPercent*boundsRect.height());

        switch(soloTextPosType)
        {
            case CenterYLeft:
                // Left-anchored text starts at the complication's left edge instead, so the
                // example above becomes 0.2 and soloTextXPercent is ignored.
                soloTextXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(boundsRect.left);
                break;
            default:
                //Already correct
                break;
        }
    }

    private void updateIconTextBounds()
    {
        ComplicationUtil.setRectFWithCenterPoint(drawBounds, 0,0, boundsRect.width() * bottomTextMaxWidthPercent, boundsRect.height() * bottomTextMaxHeightPercent);
        textNoTitle.setBounds(drawBounds);

        //Generate icon vertical position values
        textWithIconYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(boundsRect.top + bottomTextYPercent*boundsRect.height());
        iconYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(boundsRect.top + iconPosYPercent*boundsRect.height());

        //Scale the icon
        iconMaxWidthWorldUnits = (boundsRect.width() * iconMaxWidthPercent) * 4.0f;
        iconMaxHeightWorldUnits = (boundsRect.height() * iconMaxHeightPercent) * 4.0f;
        // The smaller ratio fits the icon inside both limits with one uniform scale; e.g. limits
        // 0.8 by 0.4 with a 0.4 by 0.4 icon give min(2, 1) = 1, so the icon stays 0.4 wide.
        float scale = Math.min(iconMaxWidthWorldUnits / icon.getIconWidthWorldUnits(), iconMaxHeightWorldUnits / icon.getIconHeightWorldUnits());
        float iconWidthWorldUnits = icon.getIconWidthWorldUnits() * scale;
        // The measured width reflects the latest text because setText updates textNoTitle before
        // calling updateBounds.
        float textWidthWorldUnits = textNoTitle.getBitmapWidthWorldUnits();

        //Icon location based on length of icon + length text
        float PADDING_WORLD_UNITS = 0.0625f;

        //(relative to icon, text) Calculate the complication x position start offset in relation to icon x position
        float maxWidthWorldUnits = (boundsRect.width() * bottomTextMaxWidthPercent) * 4.0f;
        // Start x of the row: for CenterXY it is the left edge of a band of
        // bottomTextMaxWidthPercent centered in boundsRect, e.g. left 0.1, width 0.5, percent 0.8
        // gives 0.1 + (0.2 × 0.5) / 2 = 0.15; for any other type the factor is zero and the row
        // starts at boundsRect.left.
        float complicationXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(boundsRect.left + ((1.0f - (bottomTextPosType == GLUnicodeString.PositionType.CenterXY ? bottomTextMaxWidthPercent : 1.0f)) * boundsRect.width()) / 2.0f);
        // Other position types keep the icon flush with the row start.
        float centerOffsetWorldUnits = 0.0f;
        if(bottomTextPosType == GLUnicodeString.PositionType.CenterXY)
        {
            // Centers icon, padding and text as one group in the band by adding half the unused
            // width; e.g. band 1.6, icon 0.4, text 0.5 gives (1.6 − 0.9625) / 2 = 0.31875. A group
            // wider than the band gets a negative offset and overhangs both sides equally. The
            // icon x then adds half the icon width, and the text x lands one padding past the
            // icon's right edge.
            centerOffsetWorldUnits = (maxWidthWorldUnits - (iconWidthWorldUnits + PADDING_WORLD_UNITS + textWidthWorldUnits))/2.0f;
        }

        //Where to draw the icon in X-axis
        iconXWorldUnits = complicationXWorldUnits + centerOffsetWorldUnits + iconWidthWorldUnits/2.0f;
        //Where to draw the text associated with the icon in the X-axis
        textWithIconXWorldUnits = iconXWorldUnits + PADDING_WORLD_UNITS + iconWidthWorldUnits/2.0f;
    }


    //Text setters
    ///////////////////////////////////////////////////////////////////////////////////
    @Override
    public BaseShortTextRenderer setText(String string)
    {
        // An unchanged string skips the rebuild and relayout.
        if(!textString.equals(string))
        {
            textString = string;
            setText();
        }
        return this;
    }

    @Override
    public BaseShortTextRenderer setTitle(String string)
    {
        if(!titleString.equals(string))
        {
            titleString = string;
            setText();
        }
        return this;
    }

    private void setText()
    {
        // A non-empty title is prefixed to the text with one space for the solo string; an empty
        // title leaves the text alone.
        if(!titleString.isEmpty())
        {
            String title = titleString;
            if(allCaps)
            {
                // toUpperCase with no argument uses the default locale.
                title = title.toUpperCase();
            }
            String text = textString;
            if(allCaps)
            {
                text = text.toUpperCase();
            }
            this.text.setText(title + " " + text);
        }
        else
        {
            String text = textString;
            if(allCaps)
            {
                text = text.toUpperCase();
            }
            this.text.setText(text);
        }

        // textNoTitle always gets the text without the title, so the icon layout never shows the
        // title.
        String textNoTitle = textString;
        if(allCaps)
        {
            textNoTitle = textNoTitle.toUpperCase();
        }
        this.textNoTitle.setText(textNoTitle);
        // Relayout comes last because the icon layout measures the string just set.
        this.updateBounds();
    }


    @Override
    public BaseShortTextRenderer setBottomTextPosType(GLUnicodeString.PositionType bottomTextPosType)
    {
        // Only a real change triggers a relayout; the type affects only the icon layout.
        if(this.bottomTextPosType != bottomTextPosType)
        {
            this.bottomTextPosType = bottomTextPosType;
            updateBounds();
        }
        return this;
    }

    @Override
    public BaseShortTextRenderer setTextFont(Context context, String fontName)
    {
        // Both strings get the typeface so the two layouts render alike; no relayout runs here.
        text.setUpWithTypeface(context, fontName);
        textNoTitle.setUpWithTypeface(context, fontName);
        return this;
    }


    //Drawing
    //////////////////////////////////////////////////////////////////
    @Override
    public void draw(boolean ambientMode, float[] shortTextColor, float[] tintColor, float[] iconColor)
    {
        if(hasIcon)
        {
            drawIcon(ambientMode, iconColor, iconXWorldUnits, iconYWorldUnits);
            textNoTitle.setPositionWorldUnits(textWithIconXWorldUnits, textWithIconYWorldUnits);
            // Ambient mode ignores shortTextColor and draws white; iconColor reaches drawIcon
            // unchanged.
            textNoTitle.draw(ambientMode ? GLColor.WHITE_RGBA : shortTextColor);
        }
        else
        {
            text.setPositionWorldUnits(soloTextXWorldUnits, soloTextYWorldUnits);
            // The position type is applied at each draw because text, unlike textNoTitle, is not
            // anchored in the constructor.
            text.setPositionType(soloTextPosType);
            text.draw(ambientMode ? GLColor.WHITE_RGBA : shortTextColor);
        }
    }
}
