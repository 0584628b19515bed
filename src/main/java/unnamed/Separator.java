/*
 * Element with no fields or behavior of its own.
 */
package unnamed;

public class Separator extends Element
{
}
