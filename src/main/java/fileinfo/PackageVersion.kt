package fileinfo

/**
 * The version and size of one package file as the backend describes it. The transit database
 * (TransitFileInfo) and the map files (GenericFileInfo) carry different details beside these two;
 * FileInfoAdapterFactory tells them apart when reading.
 */
interface PackageVersion {
    val contentVersion: Int
    /**
     * An Int, so it can't hold a size above Int.MAX_VALUE.
     */
    val size: Int
}
