/*
 * Turns a parsed element list into a renderer made of row blocks. build walks the top-level items
 * and keeps only Container elements, turning each into a RowBlock added as one line.
 * buildParagraph fills that row with one inline block per direct child, and createBlock picks the
 * block class from the element's runtime type.
 */
package unnamed;

import com.vallenix.android.ubb.UbbView;

/**
 * 布局创建器，根据元素树形结构构建行内块元素布局结构UbbRenderer。
 */
public class BlockBuilder {

    private UbbView view;
    private ElementList config;

    public BlockBuilder(UbbView view) {
        this.view = view;
    }

    public UbbRenderer build(ElementList config) {
        this.config = config;
        UbbRenderer rootBlock = new UbbRenderer(view);

        // Top-level items that are not Containers produce no block and are dropped.
        for (Element childElem : config.getItems()) {
            // 只有Container作为段落级别的行块才有必要作为独立的一行来对待
            if (childElem instanceof Container) {
                RowBlock childBlock = (RowBlock) buildParagraph((Container) childElem);
                rootBlock.addLine(childBlock);
            }
        }
        return rootBlock;
    }

    /**
     * 将{@link Container}及其内容转换为{@link RowBlock}
     */
    private Block buildParagraph(Container param) {
        RowBlock result = (RowBlock) createBlock(param);

        // 段首缩进
        if (param.getChildren().size() > 0 && param.getChildren().get(0) instanceof TextNode && view.isIndent()) {
            // With indentation on and a text node as the first child, that text's leading
            // whitespace is trimmed and an eight-space TextNode is inserted before it; this
            // changes the element tree itself, not just the blocks built from it.
            TextNode text = (TextNode) param.getChildren().get(0);
            text.setText(StringUtils2.trimStart(text.getText()));
            TextNode first = new TextNode();
            first.setStyle(TextNodeStyle.create());
            first.setText("        ");
            param.insertChild(0, first);
        }

        // Only direct children are converted: a nested Container gets a RowBlock with no children,
        // because createBlock does not descend into it.
        for (Element child : param.getChildren()) {
            // 创建子节点的行内块
            Block b = createBlock(child);
            if (b != null) {
                result.addChild(b);
            }
        }

        return result;
    }

    /**
     * 为指定的元素创建行内块
     */
    private Block createBlock(Element element) {
        Block result = null;
        view.getContext();
        // The first matching branch wins; an element of any other type yields null, which
        // buildParagraph skips.
        if (element instanceof Container) {
            result = new RowBlock(view, config, element);
        } else if (element instanceof TextNode) {
            result = new TextBlock(view, config, element);
        } else if (element instanceof ColorElement) {
            result = new CircleTextBlock(view, config, element);
        } else if (element instanceof IntSize) {
            result = new UbbImageView(view, config, element, view.getImageDelegate());
        } else if (element instanceof ImageElement) {
            result = new ImageSpanBlock(view, config, element, view.getImageSpanDelegate());
        } else if (element instanceof FloatSize) {
            result = new UbbTexView(view, config, element, view.getFormulaDelegate());
        } else if (element instanceof Separator) {
            // A separator is rendered as a plain text block holding a single newline with default
            // style.
            TextNode separator = new TextNode();
            separator.setText("\n");
            separator.setStyle(TextNodeStyle.create());
            result = new TextBlock(view, config, separator);
        }

        return result;
    }
}
