/*
 * Unchecked exception that ExpSymbol throws when no loaded symbol matches its code.
 */
package pupil.kverify.EDU.IMO.Formulae;

class ImageNotThereException extends RuntimeException{
}
