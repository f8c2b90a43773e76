package com.belvovio.search.internal.formatting;

import com.belvovio.search.internal.border.internal.BinaryReader;
import com.belvovio.search.internal.border.internal.ByteSink;
import com.belvovio.search.internal.formatting.internal.CompoundFile;
import com.belvovio.search.internal.border.internal.FieldCodeReader;
import com.belvovio.search.internal.border.internal.FormatId;
import com.belvovio.search.internal.border.internal.ListUtil;
import com.belvovio.search.internal.border.internal.MathUtil2;
import com.belvovio.search.internal.border.internal.RandomAccessSource;
import com.belvovio.search.internal.border.internal.StreamViewFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

final class DataSpaceReader
{
	private CompoundFile container;

	private FieldCodeReader dataSpaces;
	private ArrayList<DataSpaceEntry> dataSpaceMap;

	private static byte[] versionBytes = new byte[]
	{
		0x3C, 0x00, 0x00, 0x00, 0x4D, 0x00, 0x69, 0x00,
		0x63, 0x00, 0x72, 0x00, 0x6F, 0x00, 0x73, 0x00,
		0x6F, 0x00, 0x66, 0x00, 0x74, 0x00, 0x2E, 0x00,
		0x43, 0x00, 0x6F, 0x00, 0x6E, 0x00, 0x74, 0x00,
		0x61, 0x00, 0x69, 0x00, 0x6E, 0x00, 0x65, 0x00,
		0x72, 0x00, 0x2E, 0x00, 0x44, 0x00, 0x61, 0x00,
		0x74, 0x00, 0x61, 0x00, 0x53, 0x00, 0x70, 0x00,
		0x61, 0x00, 0x63, 0x00, 0x65, 0x00, 0x73, 0x00,
		0x01, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00,
		0x01, 0x00, 0x00, 0x00
	};

	private static byte[] dataSpaceMapBytes = new byte[]
	{
		0x08, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00,
		0x68, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00, 0x20, 0x00, 0x00, 0x00,
		0x45, 0x00, 0x6E, 0x00, 0x63, 0x00, 0x72, 0x00,
		0x79, 0x00, 0x70, 0x00, 0x74, 0x00, 0x65, 0x00,
		0x64, 0x00, 0x50, 0x00, 0x61, 0x00, 0x63, 0x00,
		0x6B, 0x00, 0x61, 0x00, 0x67, 0x00, 0x65, 0x00,
		0x32, 0x00, 0x00, 0x00, 0x53, 0x00, 0x74, 0x00,
		0x72, 0x00, 0x6F, 0x00, 0x6E, 0x00, 0x67, 0x00,
		0x45, 0x00, 0x6E, 0x00, 0x63, 0x00, 0x72, 0x00,
		0x79, 0x00, 0x70, 0x00, 0x74, 0x00, 0x69, 0x00,
		0x6F, 0x00, 0x6E, 0x00, 0x44, 0x00, 0x61, 0x00,
		0x74, 0x00, 0x61, 0x00, 0x53, 0x00, 0x70, 0x00,
		0x61, 0x00, 0x63, 0x00, 0x65, 0x00, 0x00, 0x00
	};

	private static byte[] transformInfoBytes = new byte[]
	{
		0x08, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00,
		0x32, 0x00, 0x00, 0x00, 0x53, 0x00, 0x74, 0x00,
		0x72, 0x00, 0x6F, 0x00, 0x6E, 0x00, 0x67, 0x00,
		0x45, 0x00, 0x6E, 0x00, 0x63, 0x00, 0x72, 0x00,
		0x79, 0x00, 0x70, 0x00, 0x74, 0x00, 0x69, 0x00,
		0x6F, 0x00, 0x6E, 0x00, 0x54, 0x00, 0x72, 0x00,
		0x61, 0x00, 0x6E, 0x00, 0x73, 0x00, 0x66, 0x00,
		0x6F, 0x00, 0x72, 0x00, 0x6D, 0x00, 0x00, 0x00
	};

	private static byte[] primaryTransformBytes = new byte[]
	{
		0x58, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00,
		0x4C, 0x00, 0x00, 0x00, 0x7B, 0x00, 0x46, 0x00,
		0x46, 0x00, 0x39, 0x00, 0x41, 0x00, 0x33, 0x00,
		0x46, 0x00, 0x30, 0x00, 0x33, 0x00, 0x2D, 0x00,
		0x35, 0x00, 0x36, 0x00, 0x45, 0x00, 0x46, 0x00,
		0x2D, 0x00, 0x34, 0x00, 0x36, 0x00, 0x31, 0x00,
		0x33, 0x00, 0x2D, 0x00, 0x42, 0x00, 0x44, 0x00,
		0x44, 0x00, 0x35, 0x00, 0x2D, 0x00, 0x35, 0x00,
		0x41, 0x00, 0x34, 0x00, 0x31, 0x00, 0x43, 0x00,
		0x31, 0x00, 0x44, 0x00, 0x30, 0x00, 0x37, 0x00,
		0x32, 0x00, 0x34, 0x00, 0x36, 0x00, 0x7D, 0x00,
		0x4E, 0x00, 0x00, 0x00, 0x4D, 0x00, 0x69, 0x00,
		0x63, 0x00, 0x72, 0x00, 0x6F, 0x00, 0x73, 0x00,
		0x6F, 0x00, 0x66, 0x00, 0x74, 0x00, 0x2E, 0x00,
		0x43, 0x00, 0x6F, 0x00, 0x6E, 0x00, 0x74, 0x00,
		0x61, 0x00, 0x69, 0x00, 0x6E, 0x00, 0x65, 0x00,
		0x72, 0x00, 0x2E, 0x00, 0x45, 0x00, 0x6E, 0x00,
		0x63, 0x00, 0x72, 0x00, 0x79, 0x00, 0x70, 0x00,
		0x74, 0x00, 0x69, 0x00, 0x6F, 0x00, 0x6E, 0x00,
		0x54, 0x00, 0x72, 0x00, 0x61, 0x00, 0x6E, 0x00,
		0x73, 0x00, 0x66, 0x00, 0x6F, 0x00, 0x72, 0x00,
		0x6D, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00,
		0x01, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00, 0x04, 0x00, 0x00, 0x00
	};

	DataSpaceReader(CompoundFile container)
		throws Exception
	{
		this.container = container;

		this.dataSpaces = container.getRoot().getStorage("\u0006DataSpaces");
		if (this.dataSpaces != null)
		{
			validateVersion();
			readDataSpaceMap();
		}
	}

	final boolean isEncrypted()
	{
		if (dataSpaces == null)
		{
			if (container.hasEntry("EncryptedPackage") == false || container.hasEntry("EncryptionInfo") == false)
				return false;
			return true;
		}

		if (dataSpaceMap.size() != 1)
			return false;

		DataSpaceEntry entry = dataSpaceMap.get(0);

		if ("StrongEncryptionDataSpace".equals(entry.dataSpaceName) == false)
		{
			return false;
		}

		if (entry.transformNames.size() != 1)
			return false;

		if ("EncryptedPackage".equals(entry.transformNames.get(0)) == false)
			return false;

		return true;
	}

	private static void writeDataSpaces(CompoundFile container)
		throws Exception
	{
		FieldCodeReader dataSpaceInfo = new FieldCodeReader();
		dataSpaceInfo.put("StrongEncryptionDataSpace", new ByteSink(transformInfoBytes));

		FieldCodeReader primaryTransform = new FieldCodeReader();
		primaryTransform.put("\u0006Primary", new ByteSink(primaryTransformBytes));

		FieldCodeReader transformInfo = new FieldCodeReader();
		transformInfo.put("StrongEncryptionTransform", primaryTransform);

		FieldCodeReader dataSpacesStorage = new FieldCodeReader();
		dataSpacesStorage.put("DataSpaceInfo", dataSpaceInfo);
		dataSpacesStorage.put("DataSpaceMap", new ByteSink(dataSpaceMapBytes));
		dataSpacesStorage.put("Version", new ByteSink(versionBytes));
		dataSpacesStorage.put("TransformInfo", transformInfo);
		container.getRoot().put("\u0006DataSpaces", dataSpacesStorage);
	}

	static CompoundFile create(RandomAccessSource source, String password)
		throws Exception
	{
		CompoundFile container = new CompoundFile(new FormatId("00000000-0000-0000-0000-000000000000"));

		// Write DataSpaces block.

		writeDataSpaces(container);

		// Write encryption info and package.

		Encryptor encryptor = new StandardEncryptor();
		ByteSink encryptionInfo = new ByteSink();
		ByteSink encryptedPackage = new ByteSink();
		encryptor.encrypt(encryptionInfo, source, encryptedPackage, password);

		container.getRoot().put("EncryptionInfo", encryptionInfo);
		container.getRoot().put("EncryptedPackage", encryptedPackage);

		return container;
	}

	final ByteSink decrypt(String password)
		throws Exception
	{
		if (dataSpaces != null)
		{
			validateTransform();
		}

		ByteSink encryptionInfo = container.getRoot().getStream("EncryptionInfo");
		ByteSink encryptedPackage = container.getRoot().getStream("EncryptedPackage");

		Encryptor encryptor = createEncryptor(encryptionInfo);
		ByteSink decrypted = new ByteSink();
		encryptor.decrypt(encryptionInfo, encryptedPackage, decrypted, password);

		return decrypted;
	}

	private static Encryptor createEncryptor(RandomAccessSource source)
		throws Exception
	{
		Encryptor result;

		BinaryReader reader = new BinaryReader(source);
		int encryptionVersion = reader.readInt();
		switch (encryptionVersion)
		{
			case 0x00020003:
			case 0x00020004:
				result = new StandardEncryptor();
				break;

			case 0x00030003:
			case 0x00030004:
				throw new UnsupportedFileFormatException("The document is encrypted using the Extensible Encryption and this is not currently supported.");

			case 0x00040004:
				result = new AgileEncryptor();
				break;

			default:
				throw new IllegalStateException("Unexpected encryption version.");
		}

		source.seek(0);
		return result;
	}

	private void validateTransform()
		throws Exception
	{
		String[] dataSpaceNames = readDataSpaceNames("StrongEncryptionDataSpace");
		if (dataSpaceNames.length != 1 || "StrongEncryptionTransform".equals(dataSpaceNames[0]) == false)
			throw new IllegalStateException("Unexpected transform references.");

		FieldCodeReader transformInfo = dataSpaces.getChild("TransformInfo");
		FieldCodeReader strongTransform = transformInfo.getChild(dataSpaceNames[0]);

		ByteSink primary = strongTransform.tryGetStream("\u0006Primary");
		if (primary == null)
			primary = strongTransform.getStream("Primary");

		BinaryReader reader = new BinaryReader(primary);
		int headerLength = reader.readInt();

		int transformType = reader.readInt();
		if (transformType != 0x00000001)
			throw new IllegalStateException("Unexpected transform type.");

		String transformId = readString(reader);
		String transformName = readString(reader);

		// See whether version info is present in the stream.
		if (MathUtil2.hasFlag(reader, 0x0C))
		{
			readVersions(reader);
		}
	}

	private String[] readDataSpaceNames(String key)
		throws Exception
	{
		FieldCodeReader dataSpaceInfo = dataSpaces.getChild("DataSpaceInfo");

		BinaryReader reader = new BinaryReader(dataSpaceInfo.getStream(key));
		int headerLength = reader.readInt();
		if (headerLength != 0x00000008)
			throw new IllegalStateException("Unexpected header length.");

		int count = reader.readInt();
		if (count < 0)
			throw new IllegalStateException("Unexpected name count.");

		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < count; i++)
		{
			names.add(readString(reader));
		}

		return names.toArray(new String[names.size()]);
	}

	private void validateVersion()
		throws Exception
	{
		if (dataSpaces.containsKey("Version"))
		{
			BinaryReader reader = new BinaryReader(dataSpaces.getStream("Version"));

			String featureIdentifier = readString(reader);
			if ("Microsoft.Container.DataSpaces".equals(featureIdentifier) == false)
				throw new IllegalStateException("Unexpected FeatureIdentifier.");

			readVersions(reader);
		}
	}

	private static void readVersions(BinaryReader reader)
		throws Exception
	{
		int readerVersion = reader.readInt();
		if (readerVersion != 0x00000001)
		{
			throw new IllegalStateException("Unexpected reader version.");
		}

		int updatedVersion = reader.readInt();
		if (updatedVersion != 0x00000001)
		{
			throw new IllegalStateException("Unexpected updated version.");
		}

		int writerVersion = reader.readInt();
		if (writerVersion != 0x00000001)
		{
			throw new IllegalStateException("Unexpected writer version.");
		}
	}

	private static String readString(BinaryReader reader)
		throws Exception
	{
		int length = reader.readInt();
		if (length < 0)
			throw new IllegalStateException("Unexpected string length.");

		ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, 4096));
		int remaining = length;
		while (remaining > 0)
		{
			byte[] chunk = reader.readBytes(Math.min(remaining, 4096));
			if (chunk == null || chunk.length == 0)
				break;
			buffer.write(chunk, 0, chunk.length);
			remaining -= chunk.length;
		}

		byte[] bytes = buffer.toByteArray();
		MathUtil2.align(reader.getSource(), 4);

		return StreamViewFactory.getInstance().decode(bytes);
	}

	private void readDataSpaceMap()
		throws Exception
	{
		BinaryReader reader = new BinaryReader(dataSpaces.getStream("DataSpaceMap"));
		int headerLength = reader.readInt();
		if (headerLength != 8)
			throw new IllegalStateException("Unexpected header length.");

		this.dataSpaceMap = new ArrayList<DataSpaceEntry>();

		int count = reader.readInt();
		if (count < 0)
			throw new IllegalStateException("Unexpected entry count.");
		for (int i = 0; i < count; i++)
		{
			DataSpaceEntry entry = readDataSpaceEntry(reader);
			ListUtil.add(dataSpaceMap, entry);
		}
	}

	private static DataSpaceEntry readDataSpaceEntry(BinaryReader reader)
		throws Exception
	{
		DataSpaceEntry result = new DataSpaceEntry();

		int length = reader.readInt();

		int count = reader.readInt();
		for (int i = 0; i < count; i++)
		{
			int referenceComponentType = reader.readInt();

			String transformName = readString(reader);
			result.transformNames.add(transformName);
		}

		result.dataSpaceName = readString(reader);

		return result;
	}
}
