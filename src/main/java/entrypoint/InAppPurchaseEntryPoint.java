/*
 * Marker entry point interface that extends Hilt's ComponentEntryPoint and declares nothing else.
 */
package entrypoint;

import dagger.hilt.internal.ComponentEntryPoint;

public interface InAppPurchaseEntryPoint extends ComponentEntryPoint {

}
