/*
 * Holds one table row for TableAdapter: four cell texts and, for each, a flag saying whether that
 * cell is drawn as a bold title.
 */
package com.dalrotra.pidgenius.dashboard.Table;

/**
 * Row of the data table
 */

public class TableRowModel {

    /**
     * Leaves every text null and every flag false, which the adapter shows as four hidden cells
     * until texts are set.
     */
    public TableRowModel() {
    }

    /**
     * Arguments run left to right: the four texts first, then the four title flags in the same
     * cell order. So new TableRowModel("Day", "Dose", null, null, true, true, false, false) gives
     * a row with two bold cells and two hidden ones.
     */
    public TableRowModel(String firstText, String secondText, String thirdText, String fourthText,boolean isFirstTitle, boolean isSecondTitle, boolean isThirdTitle, boolean isFourthTitle) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.isFirstTitle = isFirstTitle;
        this.isSecondTitle = isSecondTitle;
        this.isThirdTitle = isThirdTitle;
        this.isFourthTitle = isFourthTitle;
    }

    /**
     * A null or empty text hides that cell's card when bound; a title flag only matters for a cell
     * whose text is shown.
     */
    private String firstText;
    private String secondText;
    private String thirdText;
    private String fourthText;
    private boolean isFirstTitle;
    private boolean isSecondTitle;
    private boolean isThirdTitle;
    private boolean isFourthTitle;

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public String getSecondText() {
        return secondText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public String getThirdText() {
        return thirdText;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    public String getFourthText() {
        return fourthText;
    }

    public void setFourthText(String fourthText) {
        this.fourthText = fourthText;
    }

    public boolean isFirstTitle() {
        return isFirstTitle;
    }

    public void setFirstTitle(boolean firstTitle) {
        isFirstTitle = firstTitle;
    }

    public boolean isSecondTitle() {
        return isSecondTitle;
    }

    public void setSecondTitle(boolean secondTitle) {
        isSecondTitle = secondTitle;
    }

    public boolean isThirdTitle() {
        return isThirdTitle;
    }

    public void setThirdTitle(boolean thirdTitle) {
        isThirdTitle = thirdTitle;
    }

    public boolean isFourthTitle() {
        return isFourthTitle;
    }

    public void setFourthTitle(boolean fourthTitle) {
        isFourthTitle = fourthTitle;
    }
}
