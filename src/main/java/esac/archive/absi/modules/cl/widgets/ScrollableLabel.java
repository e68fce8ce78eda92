package esac.archive.absi.modules.cl.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Single-line label inside a one-cell grid; when the text is wide, arrow buttons at the right end
 * shift the first drawn character by a fixed step.
 */
public class ScrollableLabel extends JComponent {

	private static final long serialVersionUID = -2728509080000400034L;

	/**
	 * Text view.
	 */
	protected TextCanvas canvas;

	/**
	 * The number of characters provided by the constructor.
	 */
	protected int numChars,maxNumChars;


	public ScrollableLabel(String text,int length) {
		this(text,length,new Font("Helvetica", Font.PLAIN, 12));
	}

	public ScrollableLabel(String text,int length,Font font) {
		/* Init vars */
		this.numChars = text.length();
		// Stored but never read; numChars, by contrast, drives the padding in
		// getText.
		this.maxNumChars = length;
		
		// set up this component to manage mouse events:
		enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK);

		// create component's canvas drawing area (center-justified):
		this.canvas = new TextCanvas(text, font, 2, 0, false, 1);

		// Add components
		this.setLayout(new GridLayout(1,1));
		this.add(this.canvas);
		this.repaint();


	}

	public ScrollableLabel(String text,int length,int step) {
		this(text,length,new Font("Helvetica", Font.PLAIN, 12));
		this.canvas.setArrowButtonsIncrease(step);
	}

	/**
	 * Detect whether we are on a button and update accordingly
	 * @param e MouseEvent
	 */
	public void processMouseEvent(MouseEvent e) {
		// The superclass runs first so registered mouse listeners still see the event before the
		// arrow handling below.
		super.processMouseEvent(e);
		// The point is in this component's coordinates, while the button bounds are in the
		// canvas's; they only agree because the canvas sits at the origin of the one-cell grid.
		Point point = new Point(e.getX(), e.getY());

		switch (e.getID()) {
		case MouseEvent.MOUSE_PRESSED:
			// The displayed flag is checked first because the bounds rectangle stays null until
			// that button has been painted once.
			if ( (this.canvas.leftArrowDisplayed) && (this.canvas.getLeftButtonBounds().contains(point))){
				this.canvas.setLeftButtonPushed(true);
				this.canvas.repaint();
			}else if ( (this.canvas.rightArrowDisplayed) && (this.canvas.getRightButtonBounds().contains(point))){
				this.canvas.setRightButtonPushed(true);
				this.canvas.repaint();
			}
			break;
		// A release outside the button that was pressed leaves it drawn as pushed until a later
		// release lands on it.
		case MouseEvent.MOUSE_RELEASED:
			if ( (this.canvas.leftArrowDisplayed) && (this.canvas.getLeftButtonBounds().contains(point))){
				this.canvas.setLeftButtonPushed(false);
				this.canvas.repaint();
			}else if ( (this.canvas.rightArrowDisplayed) && (this.canvas.getRightButtonBounds().contains(point))){
				this.canvas.setRightButtonPushed(false);
				this.canvas.repaint();
			}
			break;
		}

	}


	/**
	 * This class implements lightweight text drawing and placement - it
	 * supports scrollable arrows
	 */
	public class TextCanvas extends JComponent {

		private static final long serialVersionUID = 1396875384836338231L;

		/**
		 * The text label.
		 */
		protected String label;

		/**
		 * The width of the label.
		 */
		protected int width;

		/**
		 * The width of the label, excluding all padding characters (if any).
		 */
		protected int textWidth;

		/**
		 * The height of the label.
		 */
		protected int height;

		/**
		 * The pixel width between the beginning of the label and the baseline. The
		 * baseline is the common bottom edge of characters like "a" and "z" WITHOUT
		 * descenders (like the lower stem of "y").
		 */
		protected int ascent;

		/**
		 * The pixel width of label's descender. A descender is a part of a character
		 * that extends below the baseline, like the lower stem of "y" or the tail of
		 * "g".
		 */
		protected int descent;

		/**
		 * The color of the label (foreground color).
		 */
		protected Color fground = Color.black;

		/**
		 * Margin of blank space between component edge and text.
		 */
		protected int marginWidth = 4;

		/**
		 * Desired component justification: 1 left, 2 center, 3 right.
		 */
		protected int justification = 2;

		/**
		 * Text font.
		 */
		protected Font font;

		/**
		 * Text font metrics.
		 */
		protected FontMetrics fm;

		/**
		 * If the label is shorter than this number, any spare space is padded with
		 * spaces. This is important for text layout in a GridLayout.
		 */
		protected int given_width = 0;

		/**
		 * Draw a border around the component (for testing only).
		 */
		protected boolean drawBorder = false;


		//---------- Arrow Button members ----------------------------------------------------------------------		

		/**
		 * The bounding rectangle for the scroll left button
		 */
		private Rectangle leftButtonBounds; 

		/**
		 * The bounding rectangle for the scroll right button
		 */
		private Rectangle rightButtonBounds;

		/**
		 * Indicates whether or not the leftButton is pressed
		 */
		private boolean leftButtonPushed;

		/**
		 * Indicates whether or not the rightButton is pressed
		 */
		private boolean rightButtonPushed;

		/**
		 * Indicates the starting point in the label (String value).
		 */
		private int textStart = 0;

		/**
		 * True if the right arrow button is currently needed.
		 */
		private boolean rightArrowNeeded = false;
		
		/**
		 * True if the left arrow button is currently being needed. 
		 */
		private boolean leftArrowNeeded = false;

		/**
		 * Number of characters to be added/subtracted to current view.
		 */
		private int arrowButtonsIncrease = 4;

		/**
		 * True if the right arrow button is currently displayed
		 */
		private boolean rightArrowDisplayed = false;

		/**
		 * True if the left arrow button is currently displayed
		 */
		private boolean leftArrowDisplayed = false;


		//---------------------------------------------- End Arrow Button members ------------------------------

		/**
		 * Initializes fields, computes dimensions, and sets properties.
		 *
		 * @param str label
		 * @param font font of label
		 * @param justification label justification (1 left, 2 center, 3 right)
		 * @param given_width 0 to fit the text, a positive number of chars to pad
		 *       to, or a negative pixel width
		 * @param draw_border true if a rectangle should be drawn around the label
		 * (for testing)
		 * @param marginWidth margin between component edge and text
		 */
		public TextCanvas(String str, Font font, int justification,
				int given_width, boolean draw_border,
				int marginWidth) {

			// will set layout manager when constructed (even if by subclass)
			this.setLayout(new FlowLayout());

			// All fields must be set before calculateSize, which reads label, given_width and fm.
			this.given_width = given_width;
			this.label = str;
			this.drawBorder = draw_border;
			this.justification = justification;
			this.marginWidth = marginWidth;
			this.font = font;

			// get font dimensions
			this.fm = this.getFontMetrics(font);
			// This override also takes the font's metrics and recalculates the size and bounds.
			this.setFont(font);

			this.calculateSize();


			// Because we are not inheriting from a Component type (like Label or
			// Button), we must explicitly set our width and height.
			this.setBounds(0, 0, (this.width + (2 * this.marginWidth)),
					(this.height + (2 * this.marginWidth)));

			this.repaint();
		}

		/**
		 * Updates width and height variables for the current text and font
		 */
		private void calculateSize() {

			this.height = this.fm.getHeight();
			this.descent = this.fm.getDescent();
			this.ascent = this.fm.getAscent();

			// If there's no preset width, set view size to accommodate text
			// perfectly, using desired justification.
			if (this.given_width == 0) {
				// With no fixed width, textWidth and width are equal, so the centred and
				// right-justified offsets in paint are zero.
				this.textWidth = this.width = this.fm.stringWidth(this.label);
			} else { // A fixed width was supplied
				// No matter what width appears in given_width, the textWidth should
				// be the width of exactly the width text we see.
				this.textWidth = this.fm.stringWidth(this.label);
				// We want the width to be the width of the display text plus padding,
				// if we're to be consistent.
				if (this.given_width > 0) {
					// Padding applies only above 10 characters (see padString); with given_width
					// 20 and a 5-character label, the width is measured over the label plus 15
					// spaces.
					this.width = this.fm.stringWidth(this.padString(this.label,this.given_width, ' ', false));
				} else { // when given_width is negative, we want its
					// absolute value to be our pixel width
					this.width = -this.given_width;
				}
			}
		}

		/**
		 * Sets text and repaints.
		 *
		 * @param str
		 *           The new String to be displayed.
		 */
		public void setText(String str) {
			if (str == null)
				str = "";
			this.label = str;
			// Both textWidth and width follow the new text, so the justification offset in paint
			// and the arrow decisions use its width.
			this.calculateSize();
			// The scroll offset must go back to 0 so that substring(textStart) stays within the
			// new, possibly shorter label.
			this.resetArrowButtons();
			this.repaint();
		}


		public String getText(){
			// Padding //		
			String offString = "";
			// Pads up to numChars: with label length 5 and numChars 8, it appends 3.
			for (int i = this.label.length(); i< numChars; i++) {
				offString += " "; 
			}
			return this.label + offString;
		}

		/**
		 * Sets font and recalculates dimensions.
		 *
		 * @param font
		 *           New font to be used for this label.
		 */

		public void setFont(Font font) {
			this.font = font;
			// The metrics of the new font give the recalculated size.
			this.fm = this.getFontMetrics(font);
			this.calculateSize();
			this.setBounds(0, 0, (this.width + (2 * this.marginWidth)),
					(this.height + (2 * this.marginWidth)));
			this.repaint();
		}


		public int getNumChars(){ return numChars; }

		/**
		 * Pads the given string to the given length with pad_char on the right
		 * (default) or left side, as requested.
		 * Caution: this is not highly general - it returns unpadded strings if 
		 * number of chars less or equal than 10
		 * 
		 * @param s String to pad
		 * @param num_chars Desired length
		 * @param pad_char padding character
		 * @param right_just If true, pad characters are put on left instead of
		 *           right
		 * @return Padded version of s.
		 */
		public String padString(String s, int num_chars, char pad_char,boolean right_just) {
			// If we need padding....
			String padded_string;
			// When num_chars is 10 or less, s is returned unchanged whatever its length.
			if(num_chars > 10){
				// Build an array of pad characters, size difference
				char padding[] = new char[Math.max(0, num_chars - s.length())];
				for (int i = 0; i < padding.length; ++i)
					padding[i] = pad_char;

				// Concatenate the padding characters with the old string.
				if (right_just){
					// pad to the left
					padded_string = new String(padding) + s;
				}else{
					// pad to the right
					padded_string = s + new String(padding);
				}
			}else{
				padded_string = s;
			}
			// Return the padded string (or, the original if no padding was necessary)
			return padded_string;
		}


		public Dimension getPreferredSize() {
			return new Dimension(this.width + 2 * this.marginWidth, this.height + 2
					* this.marginWidth);
		}

		public Dimension getMinimumSize() {
			return new Dimension(this.width + 2 * this.marginWidth, this.height + 2
					* this.marginWidth);
		}

		/**
		 * This method draws the canvas' text on screen, according to the
		 * justification.
		 *
		 * @param g
		 *           context for drawing text
		 */
		public void paint(Graphics g) {

			// Fill background
			g.setColor(this.getBackground());
			// The whole area is cleared first so that text scrolled off by the arrows leaves
			// nothing behind.
			g.fillRect(0, 0, this.getWidth(), this.getHeight());

			// Set font for Graphics context
			g.setFont(this.font);

			// Set foreground (text) color
			g.setColor(this.fground);

			// Optional border for debugging (passed into constructor)
			if (this.drawBorder) {
				g.drawRect(0, 0, this.width + 2 * this.marginWidth - 1, this.height+ 2 * this.marginWidth - 1);
			}

			// Left-justified
			if (this.justification == 1){
				g.drawString(this.label.substring(this.textStart), this.marginWidth,
						// This is the baseline, which is flush left.
						this.ascent + this.marginWidth);
			}
			// Center-justified
			else if (this.justification == 2){
				// Example: width 100 and textWidth 60 put the text at marginWidth + 20. textWidth
				// is measured on the full label even though only the part from textStart is drawn.
				g.drawString(this.label.substring(this.textStart), this.marginWidth + (this.width -this.textWidth)
						/ 2,
						// This is the baseline, horizontally centered.
						this.marginWidth + this.ascent);
			}
			// Right-justified
			else if (this.justification == 3){
				g.drawString(this.label.substring(this.textStart), this.marginWidth + (this.width -this.textWidth),
						// This is the baseline, which is flush right.
						this.marginWidth + this.ascent);
			}

			// Draw arrow buttons if needed
			this.paintArrowButtons(g,this.getSize());

		}

		/**
		 * Paints/Update the arrow buttons depending of the needs.
		 * @param g
		 * @param d
		 */
		public void paintArrowButtons(Graphics g,Dimension d){
			int x = 0; int y = 0;
			// Get insets from the component
			Insets insets = this.getInsets();


			// Both buttons sit at the right end of the component
			x = d.width - 22;
			y = insets.top;
			// Once a button has been displayed it is repainted on every pass until
			// resetArrowButtons clears the flag.
			if (this.needLeftArrowButton() || leftArrowDisplayed){
				if (this.leftButtonBounds == null){ 
					this.leftButtonBounds = new Rectangle(); 
				}
				this.leftButtonBounds.setBounds(x,y,10,14);
				paintLeftButton(g,this.leftButtonBounds);
			}
			if (this.needRightArrowButton() || rightArrowDisplayed){
				if (this.rightButtonBounds == null){ 
					this.rightButtonBounds = new Rectangle();
				}
				this.rightButtonBounds.setBounds(x + 10 + 1, y, 10, 14);
				paintRightButton(g,this.rightButtonBounds);
			}
		}



		/**
		 * Paints the left button
		 * @param g
		 * @param leftArrowRect the rectangle bounding the button
		 */
		public void paintLeftButton(Graphics g,Rectangle leftArrowRect){
			// cover the area
			g.setColor(this.getBackground());
			// This covers everything from the button's x to the right edge, so text running under
			// the buttons is hidden.
			g.fillRect(leftArrowRect.x, this.getBounds().y-1, this.getSize().width, this.getSize().height-2);

			// draw a button
			g.draw3DRect(leftArrowRect.x, leftArrowRect.y, leftArrowRect.width, leftArrowRect.height, !(this.leftButtonPushed) );

			// draw the arrow for the button
			g.setColor(Color.black);
			Point point = new Point(leftArrowRect.x+(leftArrowRect.width/2), leftArrowRect.y+(leftArrowRect.height/2));
			// A pushed button draws its arrow 1 pixel down and right, which looks like it is
			// pressed in.
			point.x += (this.leftButtonPushed ? 1 : 0);
			point.y += (this.leftButtonPushed ? 1 : 0);
			g.drawLine(point.x+1, point.y-3, point.x+1, point.y+3);
			g.drawLine(point.x, point.y-2, point.x, point.y+2);
			g.drawLine(point.x-1, point.y-1, point.x-1, point.y+1);
			g.drawLine(point.x-2, point.y, point.x-2, point.y);

			// This flag is what allows processMouseEvent to hit-test this button.
			leftArrowDisplayed=true;
		}


		/**
		 * Paints the right button
		 * @param rightArrowRect the rectangle bounding the button
		 */
		private void paintRightButton(Graphics g, Rectangle rightArrowRect){
			// cover the area
			g.setColor(this.getBackground());
			g.fillRect(rightArrowRect.x, this.getBounds().y-1, this.getSize().width, this.getSize().height-2);

			// draw a button
			g.draw3DRect(rightArrowRect.x, rightArrowRect.y, rightArrowRect.width, rightArrowRect.height, !(this.rightButtonPushed) );

			// draw the arrow for the button
			g.setColor(Color.black);
			Point point = new Point(rightArrowRect.x+(rightArrowRect.width/2), rightArrowRect.y+(rightArrowRect.height/2));
			point.x += (this.rightButtonPushed ? 1 : 0);
			point.y += (this.rightButtonPushed ? 1 : 0);
			g.drawLine(point.x-1, point.y-3, point.x-1, point.y+3);
			g.drawLine(point.x, point.y-2, point.x, point.y+2);
			g.drawLine(point.x+1, point.y-1, point.x+1, point.y+1);
			g.drawLine(point.x+2, point.y, point.x+2, point.y);

			rightArrowDisplayed=true;
		}

		/**
		 * Reset arrow buttons status and offset
		 */
		private void resetArrowButtons(){
			this.rightArrowDisplayed = false;
			this.leftArrowDisplayed = false;
			this.textStart = 0;
		}

		/**
		 * Determines if this component needs a leftArrow Button
		 */
		private boolean needLeftArrowButton(){
			if(this.textStart > 0){
				this.leftArrowNeeded = true;
			}else{
				this.leftArrowNeeded = false;
			}
			return this.leftArrowNeeded;
		}
		
		/**
		 * Determines if this component needs a rightArrow Button
		 */
		private boolean needRightArrowButton(){
			// Calculate width available for the label
			int widthAvailable = this.width + 7;
			// rightButtonBounds is only read when rightArrowNeeded is already true, which happens
			// only after a paint created it.
			widthAvailable -= (this.rightArrowNeeded ? this.rightButtonBounds.width : 0) ;
			widthAvailable -= (this.needLeftArrowButton() ? this.leftButtonBounds.width : 0) ;
			
			// The arrow is needed only when the available width (width + 7 minus any buttons) is
			// over 300 pixels, however long the text is.
			if (widthAvailable > 300 ){
				this.rightArrowNeeded = true;
			}else{
				this.rightArrowNeeded = false;
			}
			return this.rightArrowNeeded;
		}

		public Rectangle getLeftButtonBounds() { 
			return leftButtonBounds; 
		}

		public Rectangle getRightButtonBounds() {
			return rightButtonBounds;
		}

		public int getArrowButtonsIncrease() {
			return arrowButtonsIncrease;
		}

		public void setArrowButtonsIncrease(int arrowButtonsIncrease) {
			this.arrowButtonsIncrease = arrowButtonsIncrease;
		}

		public void setRightButtonPushed(boolean pushed) {
			this.rightButtonPushed = pushed;
			// Calculate new start 
			if (pushed && this.needRightArrowButton()) {
				this.textStart += this.arrowButtonsIncrease;
				// The offset is clamped to the last character: with length 10, textStart 8 and
				// step 4, it gives 9. An empty label gives 0.
				if (this.textStart >= this.label.length()){
					this.textStart = Math.max(0, this.label.length()-1);
				}
			}
		}

		public void setLeftButtonPushed(boolean pushed) {
			this.leftButtonPushed = pushed;
			// Calculate new start 
			if (pushed && this.textStart > 0) {
				// A step back is clamped at 0, so textStart never becomes negative.
				this.textStart -= this.arrowButtonsIncrease;
				if(this.textStart < 0){
					this.textStart = 0;
				}
			}
		}




	}


}
