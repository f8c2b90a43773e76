/*
 * Runs one round trip through the mail library: main checks the arguments and the output folder,
 * builds a MailMessage, saves it once per format, then loads each file that was written. Save and
 * load catch RuntimeException and report it, so a failure in one format does not stop the other.
 */
package com.aspose.email.examples;

import com.aspose.email.MailAddress;
import com.aspose.email.MailMessage;
import com.aspose.email.SaveOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The start of the mail library: composes a message from its arguments, saves it as EML and as
 * MSG into a folder, loads both files back and prints what it read.
 * <p>
 * Arguments: from, to (one or more addresses, comma-separated), subject, body, output folder.
 */
public final class MailExample {
	private MailExample() {
	}

	public static void main(String[] args) throws IOException {
		// Five arguments are required; fewer print the usage line and exit with status 2, while
		// extra arguments are ignored.
		if (args.length < 5) {
			System.err.println("Usage: MailExample <from> <to> <subject> <body> <output folder>");
			System.exit(2);
		}
		File folder = new File(args[4]);
		// mkdirs runs only when the path is not already a directory; a path naming a plain file
		// also fails here and exits with status 1.
		if (!folder.isDirectory() && !folder.mkdirs()) {
			System.err.println("Cannot create the folder " + folder);
			System.exit(1);
		}

		MailMessage message = new MailMessage();
		message.setFrom(new MailAddress(args[0]));
		message.getTo().add(args[1]);
		message.setSubject(args[2]);
		message.setBody(args[3]);

		File eml = new File(folder, "message.eml");
		File msg = new File(folder, "message.msg");
		boolean emlSaved = save(message, SaveOptions.createEmlSaveOptions(), eml);
		boolean msgSaved = save(message, SaveOptions.createMsgSaveOptions(), msg);
		if (emlSaved)
			load(eml);
		if (msgSaved)
			load(msg);
	}

	private static boolean save(MailMessage message, SaveOptions options, File file) throws IOException {
		// The message is saved into memory first, so a failed save leaves no partial file on disk.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			message.save(out, options);
		} catch (RuntimeException e) {
			System.out.println("Saving " + file + " failed: " + e);
			return false;
		}
		// An IOException from writing the file is not caught and ends main.
		Files.write(file.toPath(), out.toByteArray());
		System.out.println("Saved " + file + " (" + out.size() + " bytes)");
		return true;
	}

	private static void load(File file) {
		MailMessage message;
		try {
			message = MailMessage.loadFromPath(file.getPath());
		} catch (RuntimeException e) {
			System.out.println("Loading " + file + " failed: " + e);
			return;
		}
		System.out.println("Loaded " + file + ":");
		System.out.println("    From: " + message.getFrom());
		System.out.println("    To: " + message.getTo());
		System.out.println("    Subject: " + message.getSubject());
		System.out.println("    Body: " + message.getBody());
		System.out.println("    Attachments: " + message.getAttachments().size());
	}
}
