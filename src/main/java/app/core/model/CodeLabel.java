/*
 * Plain holder pairing an integer code with its text label.
 */
package app.core.model;

public class CodeLabel {
    public int code;
    public String label;

    public CodeLabel(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
