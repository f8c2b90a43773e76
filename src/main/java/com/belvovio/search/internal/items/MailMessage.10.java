/*
 * Keeps two cached strings, basePath and body, in step with the message's attachment, header and
 * recipient collections by reacting to their events, and lets the message be enumerated as a
 * sequence holding only itself. initializeState attaches six handlers, each forwarding to a
 * private method. Those methods either drop the cached fields, remove a key from the property
 * store, or rewrite the plain body from a batch of edits. unregisterListeners passes handlers
 * built the same way, for the same six events, to removeHandler.
 */
package com.belvovio.search.internal.items;

import com.belvovio.engine.core.common.ported.system.runtime.Disposable;
import com.belvovio.engine.core.common.ported.system.runtime.EventArgs;
import com.belvovio.engine.core.common.ported.system.runtime.EventHandler;
import com.belvovio.engine.core.common.ported.system.runtime.collections.Enumerator;
import com.belvovio.engine.core.common.ported.system.runtime.collections.generic.GenericEnumerable;
import com.belvovio.engine.core.common.ported.system.runtime.collections.generic.GenericEnumerator;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import java.io.Closeable;
import java.util.Iterator;

public class MailMessage extends BaseParser implements
	GenericEnumerable<MailMessage>,
	Disposable,
	Closeable
{
	/**
	 * Set to null when the attachments are cleared or when a changed property's name maps to case
	 * 18 in onPropertyChanged.
	 */
	String basePath;
	/**
	 * Set to null when the attachments are cleared or when a changed property's name maps to case
	 * 19 in onPropertyChanged.
	 */
	String body;

	/**
	 * The itemChanged, itemsEdited and edited handlers cast the incoming EventArgs to their
	 * specific type before forwarding, so those events must be raised with PropertyChangeEvent or
	 * EventArgs2 arguments or the cast throws ClassCastException.
	 */
	private void initializeState()
	{
		getAttachments().cleared.addHandler(new EventHandler()
		{
			@Override
			public String getDelegateId()
			{
				return StringDecoder.decode(new byte[] {});
			}

			@Override
			public void invoke(Object sender, EventArgs args)
			{
				clearFields(sender, args);
			}
		});
		getAttachments().itemChanged.addHandler(new EventHandler()
		{
			@Override
			public String getDelegateId()
			{
				return StringDecoder.decode(new byte[] {});
			}

			public void invoke(Object sender, PropertyChangeEvent e)
			{
				onPropertyChanged(sender, e);
			}

			@Override
			public void invoke(Object sender, EventArgs args)
			{
				invoke(sender, (PropertyChangeEvent) args);
			}
		});
		getAttachments().itemsEdited.addHandler(new EventHandler()
		{
			@Override
			public String getDelegateId()
			{
				return StringDecoder.decode(new byte[] {});
			}

			public void invoke(Object sender, EventArgs2 e)
			{
				applyEdits(sender, e);
			}

			@Override
			public void invoke(Object sender, EventArgs args)
			{
				invoke(sender, (EventArgs2) args);
			}
		});
		getHeaders().edited.addHandler(new EventHandler()
		{
			@Override
			public String getDelegateId()
			{
				return StringDecoder.decode(new byte[] {});
			}

			public void invoke(Object sender, EventArgs2 e)
			{
				applyEdits(sender, e);
			}

			@Override
			public void invoke(Object sender, EventArgs args)
			{
				invoke(sender, (EventArgs2) args);
			}
		});
		getRecipients().refreshRequested.addHandler(new EventHandler()
		{
			@Override
			public String getDelegateId()
			{
				return StringDecoder.decode(new byte[] {});
			}

			@Override
			public void invoke(Object sender, EventArgs args)
			{
				onRefreshRequested(sender, args);
			}
		});
		getAttachments().syncRequested.addHandler(new EventHandler()
		{
			@Override
			public String getDelegateId()
			{
				return StringDecoder.decode(new byte[] {});
			}

			@Override
			public void invoke(Object sender, EventArgs args)
			{
				onSyncRequested(sender, args);
			}
		});
	}

	/**
	 * Mirrors initializeState event for event, so a handler added there needs a matching entry
	 * here.
	 */
	protected void unregisterListeners()
	{
		getAttachments().cleared.removeHandler(new EventHandler()
		{
			@Override
			public String getDelegateId()
			{
				return StringDecoder.decode(new byte[] {});
			}

			@Override
			public void invoke(Object sender, EventArgs args)
			{
				clearFields(sender, args);
			}
		});
		getAttachments().itemChanged.removeHandler(new EventHandler()
		{
			@Override
			public String getDelegateId()
			{
				return StringDecoder.decode(new byte[] {});
			}

			public void invoke(Object sender, PropertyChangeEvent e)
			{
				onPropertyChanged(sender, e);
			}

			@Override
			public void invoke(Object sender, EventArgs args)
			{
				invoke(sender, (PropertyChangeEvent) args);
			}
		});
		getAttachments().itemsEdited.removeHandler(new EventHandler()
		{
			@Override
			public String getDelegateId()
			{
				return StringDecoder.decode(new byte[] {});
			}

			public void invoke(Object sender, EventArgs2 e)
			{
				applyEdits(sender, e);
			}

			@Override
			public void invoke(Object sender, EventArgs args)
			{
				invoke(sender, (EventArgs2) args);
			}
		});
		getHeaders().edited.removeHandler(new EventHandler()
		{
			@Override
			public String getDelegateId()
			{
				return StringDecoder.decode(new byte[] {});
			}

			public void invoke(Object sender, EventArgs2 e)
			{
				applyEdits(sender, e);
			}

			@Override
			public void invoke(Object sender, EventArgs args)
			{
				invoke(sender, (EventArgs2) args);
			}
		});
		getRecipients().refreshRequested.removeHandler(new EventHandler()
		{
			@Override
			public String getDelegateId()
			{
				return StringDecoder.decode(new byte[] {});
			}

			@Override
			public void invoke(Object sender, EventArgs args)
			{
				onRefreshRequested(sender, args);
			}
		});
		getAttachments().syncRequested.removeHandler(new EventHandler()
		{
			@Override
			public String getDelegateId()
			{
				return StringDecoder.decode(new byte[] {});
			}

			@Override
			public void invoke(Object sender, EventArgs args)
			{
				onSyncRequested(sender, args);
			}
		});
	}

	/**
	 * Both sync and refresh requests only remove a key from the property store, and do nothing
	 * when the key is absent.
	 */
	private void onSyncRequested(Object sender, EventArgs args)
	{
		getPropertyStore().removeKeyIfPresent(StringDecoder.decode(new byte[] {}));
	}

	private void onRefreshRequested(Object sender, EventArgs args)
	{
		getPropertyStore().removeKeyIfPresent(StringDecoder.decode(new byte[] {}));
	}

	/**
	 * A null item, a null definition, or a null or empty name ends the method without touching
	 * either cached field.
	 */
	private void onPropertyChanged(Object sender, PropertyChangeEvent e)
	{
		if (e.getItem() != null)
		{
			if (e.getItem().getDefinition() != null
				&& !StringHelper.isNullOrEmpty(e.getItem()
					.getDefinition().getName()))
			{
				String value = e.getItem().getDefinition()
					.getName();

				// Only the two cached values affected by the changed property are dropped
				switch (propertyDescriptors.a(value))
				{
					case 18:
					{
						basePath = null;
						break;
					}
					case 19:
					{
						body = null;
						break;
					}
				}
			}
		}
	}

	/**
	 * Drops both cached values together; sender and args are not used.
	 */
	private void clearFields(Object sender, EventArgs args)
	{
		basePath = null;
		body = null;
	}

	/**
	 * Edits are folded in list order, each taking the previous result: with plain body "x" and
	 * edits e1 then e2, the stored value is convertString(e2, convertString(e1, "x")). An empty
	 * edit list writes the unchanged body back through setPlainBody. The same method serves both
	 * the attachment itemsEdited and header edited events.
	 */
	private void applyEdits(Object sender, EventArgs2 args)
	{
		String value = getPlainBody();
		for (String edit : args.getEdits())
		{
			value = convertString(edit, value);
		}

		setPlainBody(value);
	}

	/**
	 * The Enumerator and Iterator views both come from getGenericEnumerator.
	 */
	@Override
	public Enumerator getEnumerator()
	{
		return getGenericEnumerator();
	}

	@Override
	public Iterator iterator()
	{
		return getGenericEnumerator();
	}

	/**
	 * Enumerator that yields its owner exactly once.
	 */
	private static class OneShotIterator implements
		GenericEnumerator
	{
		private final MailMessage owner;

		/**
		 * False until hasNext first reports the element; reset sets it back so the owner can be
		 * yielded again.
		 */
		private boolean consumed;

		public OneShotIterator(MailMessage owner)
		{
			this.owner = owner;
			consumed = false;
		}

		public final MailMessage getOwner()
		{
			return owner;
		}

		/**
		 * The flag is set inside hasNext rather than in next, so a second hasNext without a next
		 * in between returns false, and the loop stops after one pass when hasNext and next
		 * alternate.
		 */
		@Override
		public final boolean hasNext()
		{
			if (this.consumed)
			{
				return false;
			}
			else
			{
				this.consumed = true;
				return true;
			}
		}

		@Override
		public final void reset()
		{
			this.consumed = false;
		}

		/**
		 * Holds no resources, so disposing does nothing.
		 */
		@Override
		public final void dispose()
		{
		}

		/**
		 * The only element is the owner, which cannot be removed from a sequence of itself.
		 */
		@Override
		public void remove()
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public Object next()
		{
			return getOwner();
		}
	}
}
