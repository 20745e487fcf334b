/*
 * A menu row that fills its background and draws a label Message and a value Message on one line.
 * Its height is fixed at construction to twice Drawing.size(), and setWidth passes the width on to
 * both messages.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Widget showing a label on the left and a value on the right.
 */
public final class OptionItem extends Widget {
    private Message label = null;
    private Message value = null;
    
    public OptionItem(Message labelText, Message value) {
        super(null);
        
        label = labelText;
        this.value = value;
        
        bounds.height = Drawing.size() << 1;
    }
    
    public final void setWidth(int width) {
        label.setWidth(width);
        this.value.setWidth(width);
        bounds.width = width;
    }
    
    public final void paint(Graphics graphics, int horizontalInset, int verticalInset) {
        horizontalInset += bounds.x;
        verticalInset += bounds.y;
        
		Drawing.fill(graphics, horizontalInset, verticalInset, bounds.width, bounds.height);

        // Both texts are centered vertically using the label's measured height. They differ in
        // horizontal offset, plus or minus Drawing.size(), and in the last draw argument, 1 for
        // the label and 2 for the value.
        label.draw(graphics, horizontalInset + Drawing.size(), verticalInset + ((bounds.height - label.measure(0, 0)) >> 1), 0, 0, 1);
        value.draw(graphics, horizontalInset - Drawing.size(), verticalInset + ((bounds.height - label.measure(0, 0)) >> 1), 0, 0, 2);
    }
}
