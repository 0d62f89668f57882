/*
 * One builder class serves four list-holding message types, selected by kind: 0 EntryListMessage,
 * 1 PolicyInfo, 2 RepeatedMessage, and any other value ModeInfo, which uses TextList items. Bit 1
 * of flags means items is a private copy this builder may modify. The build methods freeze that
 * list and hand it to the message. The merge methods either adopt the other message's list or
 * copy-on-write before appending. items must be assigned before any merge, as clone does.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListBuilder extends MessageBuilderBase implements MessageAccessor {
	public int flags;
	public List items;
	public final int kind;

	public ListBuilder(int kind) {
		super();
		this.kind = kind;
	}

	@Override
	public final BuiltMessage build() {
		// Only kinds 0 and 1 reject an uninitialized message; the other kinds call isInitialized
		// without acting on its result.
		switch(this.kind) {
			case 0: {
				EntryListMessage message = this.buildEntryList();
				if (!message.isInitialized()) {
					throw new IllegalStateWrapper();
				}
				return message;
			}
			case 1: {
				PolicyInfo message = this.buildPolicyInfo();
				if (!message.isInitialized()) {
					throw new IllegalStateWrapper();
				}
				return message;
			}
			case 2: {
				RepeatedMessage message = this.buildRepeated();
				message.isInitialized();
				return message;
			}
			default: {
				ModeInfo message = this.buildModeInfo();
				message.isInitialized();
				return message;
			}
		}
	}

	@Override
	public final MessageBuilderBase mergeFrom(MessageReader reader, ExtensionTable extensions) throws MessageParseException {
		switch(this.kind) {
			case 0: {
				EntryListMessage partial = null;
				EntryListMessage parsed;
				try {
					try {
						EntryListMessage.PARSER.getClass();
						parsed = new EntryListMessage(reader, extensions);
					} catch (MessageParseException e) {
						// Each kind keeps the partially read message from the exception and merges
						// it before rethrowing.
						partial = (EntryListMessage)e.unfinishedMessage;
						throw e;
					}
				} catch (Throwable t) {
					// Keep whatever was read before the failure.
					if (partial != null) {
						this.mergeEntryList(partial);
					}
					throw t;
				}
				this.mergeEntryList(parsed);
				return this;
			}
			case 1: {
				PolicyInfo partial = null;
				PolicyInfo parsed;
				try {
					try {
						PolicyInfo.PARSER.getClass();
						parsed = new PolicyInfo(reader, extensions);
					} catch (MessageParseException e) {
						partial = (PolicyInfo)e.unfinishedMessage;
						throw e;
					}
				} catch (Throwable t) {
					if (partial != null) {
						this.mergePolicyInfo(partial);
					}
					throw t;
				}
				this.mergePolicyInfo(parsed);
				return this;
			}
			case 2: {
				RepeatedMessage partial = null;
				RepeatedMessage parsed;
				try {
					try {
						RepeatedMessage.DESCRIPTOR_TYPE.getClass();
						parsed = new RepeatedMessage(reader, extensions);
					} catch (MessageParseException e) {
						partial = (RepeatedMessage)e.unfinishedMessage;
						throw e;
					}
				} catch (Throwable t) {
					if (partial != null) {
						this.mergeRepeated(partial);
					}
					throw t;
				}
				this.mergeRepeated(parsed);
				return this;
			}
			default: {
				ModeInfo partial = null;
				ModeInfo parsed;
				try {
					try {
						ModeInfo.PARSER.getClass();
						// Unlike the other kinds, ModeInfo is parsed without the extension table.
						parsed = new ModeInfo(reader);
					} catch (MessageParseException e) {
						partial = (ModeInfo)e.unfinishedMessage;
						throw e;
					}
				} catch (Throwable t) {
					if (partial != null) {
						this.mergeModeInfo(partial);
					}
					throw t;
				}
				this.mergeModeInfo(parsed);
				return this;
			}
		}
	}

	@Override
	public final Object clone() {
		ListBuilder copy;
		switch(this.kind) {
			case 0:
				copy = new ListBuilder(0);
				copy.items = Collections.EMPTY_LIST;
				// Building from the source freezes the source's list and clears its bit 1, so both
				// builders share the frozen list until either merges.
				copy.mergeEntryList(this.buildEntryList());
				break;
			case 1:
				copy = new ListBuilder(1);
				copy.items = Collections.EMPTY_LIST;
				copy.mergePolicyInfo(this.buildPolicyInfo());
				break;
			case 2:
				copy = new ListBuilder(2);
				copy.items = Collections.EMPTY_LIST;
				copy.mergeRepeated(this.buildRepeated());
				break;
			default:
				copy = new ListBuilder(3);
				copy.items = TextArrayList.EMPTY;
				copy.mergeModeInfo(this.buildModeInfo());
		}

		return copy;
	}

	@Override
	public final MessageBuilderBase mergeFromMessage(AbstractMessage2 message) {
		switch(this.kind) {
			case 0:
				this.mergeEntryList((EntryListMessage)message);
				return this;
			case 1:
				this.mergePolicyInfo((PolicyInfo)message);
				return this;
			case 2:
				this.mergeRepeated((RepeatedMessage)message);
				return this;
			default:
				this.mergeModeInfo((ModeInfo)message);
				return this;
		}
	}

	public EntryListMessage buildEntryList() {
		EntryListMessage message = new EntryListMessage(this);
		boolean mutable;
		if ((this.flags & 1) == 1) {
			mutable = true;
		} else {
			mutable = false;
		}

		// Freezing once and clearing bit 1 lets the built message and this builder share the list.
		// A later merge then copies it rather than changing the message's items.
		if (mutable) {
			this.items = Collections.unmodifiableList(this.items);
			this.flags &= -2;
		}

		message.items = this.items;
		return message;
	}

	public PolicyInfo buildPolicyInfo() {
		PolicyInfo message = new PolicyInfo(this);
		boolean mutable;
		if ((this.flags & 1) == 1) {
			mutable = true;
		} else {
			mutable = false;
		}

		if (mutable) {
			this.items = Collections.unmodifiableList(this.items);
			this.flags &= -2;
		}

		message.items = this.items;
		return message;
	}

	public ModeInfo buildModeInfo() {
		ModeInfo message = new ModeInfo(this);
		boolean mutable;
		if ((this.flags & 1) == 1) {
			mutable = true;
		} else {
			mutable = false;
		}

		if (mutable) {
			// ModeInfo items are frozen through TextList.unmodifiableView rather than
			// Collections.unmodifiableList.
			this.items = ((TextList)this.items).unmodifiableView();
			this.flags &= -2;
		}

		message.items = (TextList)this.items;
		return message;
	}

	public RepeatedMessage buildRepeated() {
		RepeatedMessage message = new RepeatedMessage(this);
		boolean mutable;
		if ((this.flags & 1) == 1) {
			mutable = true;
		} else {
			mutable = false;
		}

		if (mutable) {
			this.items = Collections.unmodifiableList(this.items);
			this.flags &= -2;
		}

		message.items = this.items;
		return message;
	}

	public void mergeEntryList(EntryListMessage other) {
		if (other != EntryListMessage.DEFAULT_INSTANCE) {
			if (!other.items.isEmpty()) {
				if (this.items.isEmpty()) {
					// An empty builder adopts the other message's list without copying it, and bit
					// 1 is cleared because that list is not this builder's to modify.
					this.items = other.items;
					this.flags &= -2;
				} else {
					// The first append after adopting or building copies the list once, so [a]
					// merged with [b, c] becomes a new list [a, b, c].
					if ((this.flags & 1) != 1) {
						this.items = new ArrayList(this.items);
						this.flags |= 1;
					}

					this.items.addAll(other.items);
				}
			}

			// Unknown fields are appended even when the other message has no items.
			this.unknownFields = this.unknownFields.concat(other.unknownFields);
		}
	}

	public void mergePolicyInfo(PolicyInfo other) {
		if (other != PolicyInfo.DEFAULT_INSTANCE) {
			if (!other.items.isEmpty()) {
				if (this.items.isEmpty()) {
					this.items = other.items;
					this.flags &= -2;
				} else {
					if ((this.flags & 1) != 1) {
						this.items = new ArrayList(this.items);
						this.flags |= 1;
					}

					this.items.addAll(other.items);
				}
			}

			this.unknownFields = this.unknownFields.concat(other.unknownFields);
		}
	}

	public void mergeModeInfo(ModeInfo other) {
		if (other != ModeInfo.DEFAULT_INSTANCE) {
			if (!other.items.isEmpty()) {
				if (((TextList)this.items).isEmpty()) {
					this.items = other.items;
					this.flags &= -2;
				} else {
					if ((this.flags & 1) != 1) {
						// The copy is a TextArrayList, so items stays a TextList for the casts
						// elsewhere.
						this.items = new TextArrayList((TextList)this.items);
						this.flags |= 1;
					}

					((TextList)this.items).addAll(other.items);
				}
			}

			this.unknownFields = this.unknownFields.concat(other.unknownFields);
		}
	}

	public void mergeRepeated(RepeatedMessage other) {
		if (other != RepeatedMessage.DEFAULT_INSTANCE) {
			if (!other.items.isEmpty()) {
				if (this.items.isEmpty()) {
					this.items = other.items;
					this.flags &= -2;
				} else {
					if ((this.flags & 1) != 1) {
						this.items = new ArrayList(this.items);
						this.flags |= 1;
					}

					this.items.addAll(other.items);
				}
			}

			this.unknownFields = this.unknownFields.concat(other.unknownFields);
		}
	}
}
