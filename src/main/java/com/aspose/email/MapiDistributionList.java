package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.Buffer;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.f;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

public final class MapiDistributionList extends MapiMessageItemBase {
	private static final String MESSAGE_CLASS = EncodedStrings.decode(new byte[]{});
	private MapiDistributionListMemberCollection members;
	private String displayName;

	public MapiDistributionList() {
		this.members = new MapiDistributionListMemberCollection();
		this.addProperty(MapiProperty.createInt(873267203L, 265849L));
		this.initializeMessage(MESSAGE_CLASS, T.a, T.a);
		this.addProperty(MapiProperty.createInt(235339779L, 9L));
		if (LicenseChecker.isMeteredEnabled()) {
			Metered.recordCall();
		}

	}

	MapiDistributionList(MapiMessage msg) {
		super(msg == null ? null : msg.getProperties());
		ArgumentGuard.checkNotNull(msg, EncodedStrings.decode(new byte[]{}));
		if (!T.b(msg.getLocation2(), EncodedStrings.decode(new byte[]{}))) {
			throw new f(EncodedStrings.decode(new byte[]{}));
		} else {
			this.setNamedPropertyStorage(msg.getNamedPropertyMapping());
			this.members = new MapiDistributionListMemberCollection();
			long namedPropertyId = msg.findNamedPropertyId(32853);
			MapiProperty dlMember = msg.getProperties().getProperty(namedPropertyId);
			if (dlMember != null) {
				for (int index = 0; index < dlMember.getValues().size(); ++index) {
					long namedPropertyId2 = msg.findNamedPropertyId(32852);
					MapiProperty dlMemberDisplayNames = msg.getProperties().getProperty(namedPropertyId2);
					MapiDistributionListMember member = this.readMember((byte[]) dlMember.getValues().get_Item(index), dlMemberDisplayNames != null ? (byte[]) dlMemberDisplayNames.getValues().get_Item(index) : null);
					this.getMembers().addItem(member);
				}
			}

			String[] displayNameHolder = new String[]{this.displayName};
			msg.tryGetString(msg.isUnicode() ? 805371935L : 805371934L, displayNameHolder);
			this.displayName = displayNameHolder[0];
			this.initializeMessage(msg.getLocation2(), msg.getBody(), msg.getSubject());
		}
	}

	public final MapiDistributionListMemberCollection getMembers() {
		return this.members;
	}

	public final String getDisplayName() {
		return this.displayName;
	}

	void writeTo(e stream) {
		this.toMapiMessage().writeMsg(stream);
	}

	private MapiDistributionListMember readMember(byte[] bytes, byte[] nameBytes) {
		// byte 20 packs the entry id type (low nibble), the address type (bits 4-6) and a flag (bit 7)
		byte controlByte = bytes[20];
		int entryIdType = (controlByte & 255) & 15;
		int addressType = ((controlByte & 255) & 112) >> 4;
		boolean oneOff = ((controlByte & 255) & 128) >> 7 != 0;
		if (!oneOff) {
			addressType = 3;
		}

		byte[] entryId = new byte[bytes.length - 21];
		Buffer.blockCopy(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.ArrayWrapper.wrap(bytes), 21, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.ArrayWrapper.wrap(entryId), 0, entryId.length);
		MapiDistributionListMember result = new MapiDistributionListMember(entryId, entryIdType, addressType);
		if (!oneOff && nameBytes == null) {
			nameBytes = entryId;
		}

		if (nameBytes != null) {
			this.readDisplayName(nameBytes, result);
		}

		return result;
	}

	private void readDisplayName(byte[] bytes, MapiDistributionListMember distributionListMember) {
		int res = com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.LittleEndianConverter.toUnsignedShort(bytes, 22);
		// bit 7 of the byte-swapped flags word selects the Unicode encoding
		boolean isUnicode = (((int) ((res & 65535 & 255L) << 8 & 4294967295L | (res & 65535 & 65280L) >> 8) & 65535 & 128) >> 7) == 1;
		byte[] entryId = new byte[bytes.length - 24];
		Buffer.blockCopy(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.ArrayWrapper.wrap(bytes), 24, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.ArrayWrapper.wrap(entryId), 0, entryId.length);
		String[] splitString = isUnicode ? T.split(l.rtO().a(entryId), new char[]{'\u0000'}, (short) 1) : T.split(l.nEi().a(entryId), new char[]{'\u0000'}, (short) 1);
		if (splitString.length >= 2) {
			distributionListMember.setDisplayName(splitString[0]);
			distributionListMember.setAlternateAddress(splitString[1]);
			if (splitString.length == 3) {
				distributionListMember.setEmailAddress(splitString[2]);
			}
		}

	}

	private MapiDistributionListMemberCollection orEmpty(MapiDistributionListMemberCollection dlMembers) {
		return dlMembers == null ? new MapiDistributionListMemberCollection() : dlMembers;
	}

	@Override
	MapiMessage toMapiMessage() {
		MapiMessage message = super.toMapiMessage();
		message.setBody(this.getBody());
		if (this.getDisplayName() != null) {
			if (message.getSubject() == null) {
				message.setSubject(this.getDisplayName());
			}

			message.setString(805371934L, this.getDisplayName());
			message.setStringPropertyCodePage(this.getDisplayName(), 32773, KnownPropertySets.DISTRIBUTION_LIST.getId());
			message.setLongProperty(-1L, 32774L, KnownPropertySets.DISTRIBUTION_LIST.getId());
		}

		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.g entries = new i<>();
		for (MapiDistributionListMember member : this.orEmpty(this.members)) {
			byte[] entry = member.getEntryId();
			if (entry == null) {
				entry = member.toPropertyBytes();
			}

			entries.addItem(member.getEntryIdType() == 0 ? entry : member.toEntryIdBytes());
		}

		byte[] count = new byte[8];
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.ArrayWrapper.copy(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.ArrayWrapper.wrap(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.LittleEndianConverter.getIntBytes(entries.size() * 8)), 0, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.ArrayWrapper.wrap(count), 0, 4);
		message.addNamedPropertyWithValue(4354, count, 32853L, KnownPropertySets.DISTRIBUTION_LIST.getId(), entries);
		entries = new i<>();
		for (MapiDistributionListMember member : this.orEmpty(this.members)) {
			entries.addItem(member.getEntryId() != null && member.getEntryIdType() == 0 ? member.getEntryId() : member.toPropertyBytes());
		}

		count = new byte[8];
		com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.ArrayWrapper.copy(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.ArrayWrapper.wrap(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.LittleEndianConverter.getIntBytes(entries.size() * 8)), 0, com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.ArrayWrapper.wrap(count), 0, 4);
		message.addNamedPropertyWithValue(4354, count, 32852L, KnownPropertySets.DISTRIBUTION_LIST.getId(), entries);
		return message;
	}
}
