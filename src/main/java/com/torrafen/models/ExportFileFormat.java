/*
 * Extensions, each with its leading dot, for exported xlsx, CSV and PDF files.
 */
package com.torrafen.models;

public class ExportFileFormat {
    public static final String XLSX = ".xlsx";
    public static final String CSV = ".csv";
    public static final String PDF = ".pdf";
}
