/*
 * Builds an ElementList of paragraphs from the parser's tag and text callbacks. A P tag opens a
 * Container on elementStack, and closing it adds the Container to the document. Inline tags work
 * on the Container at the top of the stack. Style tags (B, I, U, UD, EM) push a changed copy of
 * the current style, and their end tags pop it. Text gathered in textBuffer becomes a TextNode
 * that uses the current style whenever a tag boundary flushes it. Embedded elements (IMG, IMGSPAN,
 * TEX, NUM) are added when they open and get their inner text when they close. BR adds a
 * Separator. reset must run before any other callback, since it creates the document and the base
 * style.
 */
package unnamed;

import android.graphics.Color;

import java.util.Stack;
import java.util.logging.Logger;

class UbbParseHandler implements TokenHandler {
	private static final Logger LOGGER = Logger.getLogger(UbbParseHandler.class.getName());
	private ElementList document;
	/**
	 * Open paragraphs. Only the top one receives children, and only P start and end tags push or
	 * pop.
	 */
	private Stack<Element> elementStack = new Stack<Element>();
	private StringBuilder textBuffer = new StringBuilder();
	/**
	 * The top entry styles any text flushed now. Each style start tag pushes one entry, and each
	 * matching end tag pops one.
	 */
	private Stack<TextNodeStyle> styleStack = new Stack<TextNodeStyle>();

	@Override
	public void reset() {
		document = new ElementList();
		styleStack.push(TextNodeStyle.create()); // base style
	}

	@Override
	public void finish() {
		if (!elementStack.empty()) {
		}
	}

	public ElementList getDocument() {
		return document;
	}

	@Override
	public void startTag(String name, int tagType, String attr) {
		if (tagType == UbbTagTypes.TAG_P) {
			Container paragraph = new Container();
			paragraph.setMaxSize(parseAlign(attr));
			elementStack.push(paragraph);
		} else if (UbbTagTypes.isInlineTag(tagType)) {
			// An inline tag is kept only inside an open paragraph. Outside one it is logged and
			// dropped, so it pushes no style and adds no child.
			if (!elementStack.empty() && elementStack.peek() instanceof Container) {
				handleOpenTag(name, tagType, attr, (Container)elementStack.peek());
			} else {
				LOGGER.info("Can't put an inline block into an element other than ParagraphElement");
			}
		}
	}
	
	private void handleOpenTag(String name, int tagType, String attr, Container container) {
		// Pending text is flushed first, so text before this tag keeps the old style. This also
		// leaves the buffer empty, so an embedded element's close tag reads only its own inner
		// text.
		flushText(container);
		
		// A copy is changed so that the parent style entry stays as it was once this tag pops.
		TextNodeStyle style = currentStyle().copy();
		if (tagType == UbbTagTypes.TAG_B) {
			style.setBold(true);
			styleStack.push(style);
		} else if (tagType == UbbTagTypes.TAG_I) {
			style.setItalic(true);
			styleStack.push(style);
		} else if (tagType == UbbTagTypes.TAG_U) {
			style.setUnderline(true);
			styleStack.push(style);
		} else if (tagType == UbbTagTypes.TAG_UD) {
			style.setStrike(true);
			styleStack.push(style);
		} else if (tagType == UbbTagTypes.TAG_EM) {
            // An attribute like "@123" is read as a colour resource id. Any other value is read as
            // a colour string.
            int colorResId = parseResId(attr);
            if (colorResId == 0) {
                style.setColor(parseColor(attr, ColorPalette.DEFAULT_COLOR));
            } else {
                style.setColorRes(colorResId);
            }
			styleStack.push(style);
		} else if (tagType == UbbTagTypes.TAG_IMG) {
			// The element is added now with an empty label. handleCloseTag later sets its label
			// from the last child, so nothing else may be added in between.
			IntSize imgSize = new IntSize();
			imgSize.applyAttributes(attr);
			container.addChild(imgSize);
		} else if (tagType == UbbTagTypes.TAG_IMGSPAN) {
	        ImageElement image = new ImageElement();
	        image.applyAttributes(attr);
	        container.addChild(image);
		} else if (tagType == UbbTagTypes.TAG_TEX) {
			FloatSize floatSize = new FloatSize();
			floatSize.applyAttributes(attr);
			container.addChild(floatSize);
        } else if (tagType == UbbTagTypes.TAG_NUM) {
            ColorElement math = new ColorElement();
            math.applyAttributes(attr);
            container.addChild(math);
		} else if (tagType == UbbTagTypes.TAG_BR) {
            // BR has no content, so it needs no close handling.
            container.addChild(new Separator());
        }


	}



    private int parseResId(String str) {
        if (StringUtils2.isEmpty(str)) {
            return 0;
        }

        int resId = 0;
        try {
            if (str.length() > 1 && str.startsWith("@")) {
                resId = Integer.parseInt(str.substring(1));
            }
        } catch (Exception e) {
            AppLogger.debug(this, "colorResId: " + str);
        }
        return resId;
    }

	
	/**
	 * A six-character value without "#" gets one added, so "ff0000" becomes "#ff0000". Anything
	 * Color.parseColor rejects returns defaultColor.
	 */
	private int parseColor(String colorStr, int defaultColor) {
		if (StringUtils2.isEmpty(colorStr)) {
			return defaultColor;
		}
		
        int color = defaultColor;
        try {
            if (colorStr.length() == 6 && !colorStr.startsWith("#")) {
                colorStr = "#" + colorStr;
            }
            color = Color.parseColor(colorStr);
        } catch (Exception e) {
            // keep the default color
        }
        return color;
    }

	
	// 0: left, 1: center, 2: right
	private int parseAlign(String alignText) {
	    int align = 0;
	    // Only exact strings match. Any other non-empty value, such as "align:justify", stays 0
	    // like left.
	    if (!StringUtils2.isEmpty(alignText) && !alignText.equals("align:left")) {
	        if (alignText.equals("align:center") || alignText.equals("align:centre")) {
	            align = 1;
	        } else if (alignText.equals("align:right")) {
	            align = 2;
	        }
	    }
	    return align;
	}
	
	private void handleCloseTag(String name, int tagType, Container container) {
		if (tagType == UbbTagTypes.TAG_B 
				|| tagType == UbbTagTypes.TAG_I 
				|| tagType == UbbTagTypes.TAG_U
				|| tagType == UbbTagTypes.TAG_UD
				|| tagType == UbbTagTypes.TAG_EM
				) {
			// Text inside the tag is flushed before the pop, so it still gets the tag's style.
			flushText(container);
			styleStack.pop();
		} else if (tagType == UbbTagTypes.TAG_IMG) {
			// The buffer now holds only the text since the open tag, which was flushed. It becomes
			// the image source of the child added when the tag opened.
			String src = textBuffer.toString();
			textBuffer = new StringBuilder();
			((IntSize) (container.getLastChild())).setLabel(src);
        } else if (tagType == UbbTagTypes.TAG_IMGSPAN) {
            String src = textBuffer.toString();
            textBuffer = new StringBuilder();
            ((ImageElement) (container.getLastChild())).setSrc(src);
        } else if (tagType == UbbTagTypes.TAG_NUM) {
            String colorText = textBuffer.toString();
            textBuffer = new StringBuilder();
            ((ColorElement) (container.getLastChild())).setColorText(colorText);
        } else if (tagType == UbbTagTypes.TAG_TEX) {
			String content = textBuffer.toString();
			textBuffer = new StringBuilder();
			((FloatSize) (container.getLastChild())).setLabel(content);
		}
	}

	private void flushText(Container container) {
		// If there is text waiting to be inserted insert that 
		if (textBuffer.length() > 0) {
			TextNode text = new TextNode();
			TextNodeStyle style = currentStyle().copy();
			text.setStyle(style);
			text.appendText(textBuffer.toString());
			container.addChild(text);
			
			textBuffer = new StringBuilder();
		}
	}

	private TextNodeStyle currentStyle() {
		// A fresh default style is used when the stack is empty, so text can always be flushed.
		return styleStack.empty() ? TextNodeStyle.create() : styleStack.peek();
	}

	@Override
	public void endTag(String name, int tagType) {
	    if (tagType == UbbTagTypes.TAG_P || UbbTagTypes.isInlineTag(tagType)) {
	    		if (!elementStack.empty() && elementStack.peek() instanceof Container) {
				if (tagType == UbbTagTypes.TAG_P) {
					// Closing a paragraph flushes its last text before adding it to the document,
					// so trailing text is not lost.
					Container paragraph = (Container) elementStack.pop();
					flushText(paragraph);
					document.addItem(paragraph);
				} else {
					// An inline end tag peeks instead of popping, because only P end tags close
					// the paragraph.
					handleCloseTag(name, tagType, (Container) elementStack.peek());
				}
			} else {
				LOGGER.info("can't find open p when closing p");
			}
	    }
	}

	@Override
	public void characters(char ch[], int start, int length) {
		// Text is only buffered here. It becomes a node at the next tag boundary.
		textBuffer.append(new String(ch, start, length));
	}
}
