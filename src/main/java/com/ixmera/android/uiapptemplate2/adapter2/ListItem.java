/*
 * Holds a row's text values and four optional colors. The six-argument constructor fills title,
 * subtitle and colors. The other text fields are public and are set directly or, for the four
 * extras, through setExtraOne to setExtraFour. Each extra value has two getters that read the same
 * field.
 */
package com.ixmera.android.uiapptemplate2.adapter2;

public class ListItem {

    public String title;
    public String subtitle;
    public String label;
    public String detail;
    public String summary;
    public String footer;

    public String extraOneValue;
    public String extraTwoValue;
    public String extraThreeValue;
    public String extraFourValue;

    private Integer colorA;
    private Integer colorB;
    private Integer colorC;
    private Integer colorD;

    /**
     * Leaves every field null, including the four colors.
     */
    public ListItem() {
    }

    /**
     * The int colors are boxed into the Integer fields, so they are never null after this
     * constructor.
     */
    public ListItem(String title, String subtitle, int colorA, int colorB, int colorC, int colorD) {
        this.title = title;
        this.subtitle = subtitle;
        this.colorA = colorA;
        this.colorB = colorB;
        this.colorC = colorC;
        this.colorD = colorD;
    }

    public String getTitle() {
        return title;
    }

    public void setExtraOne(String extraOneValue) {
        this.extraOneValue = extraOneValue;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setExtraTwo(String extraTwoValue) {
        this.extraTwoValue = extraTwoValue;
    }

    public String getLabel() {
        return label;
    }

    public void setExtraThree(String extraThreeValue) {
        this.extraThreeValue = extraThreeValue;
    }

    public String getDetail() {
        return detail;
    }

    public void setExtraFour(String extraFourValue) {
        this.extraFourValue = extraFourValue;
    }

    public String getSummary() {
        return summary;
    }

    public String getFooter() {
        return footer;
    }

    /**
     * Reads the same field as getExtraOne; the pairs down to getExtraFour mirror each other in the
     * same way.
     */
    public String getExtraOneValue() {
        return extraOneValue;
    }

    public String getExtraTwoValue() {
        return extraTwoValue;
    }

    public String getExtraThreeValue() {
        return extraThreeValue;
    }

    public String getExtraFourValue() {
        return extraFourValue;
    }

    // The getters of the extra setters, which FirebaseCardSync reads.
    public String getExtraOne() {
        return extraOneValue;
    }

    public String getExtraTwo() {
        return extraTwoValue;
    }

    public String getExtraThree() {
        return extraThreeValue;
    }

    public String getExtraFour() {
        return extraFourValue;
    }

    /**
     * The color getters return Integer, so after the no-arg constructor they return null, and
     * unboxing that to int throws NullPointerException.
     */
    public Integer getColorA() {
        return colorA;
    }

    public Integer getColorB() {
        return colorB;
    }

    public Integer getColorC() {
        return colorC;
    }

    public Integer getColorD() {
        return colorD;
    }

}
