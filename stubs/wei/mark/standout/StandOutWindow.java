// Small working replacement for the StandOut floating-window library (not served by any
// registry): the library's public name for the floating-window service, l004001.
package wei.mark.standout;

public abstract class StandOutWindow extends l004001 {
}
