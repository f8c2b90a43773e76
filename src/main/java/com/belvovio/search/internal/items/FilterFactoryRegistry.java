/*
 * Maps element names to small factory objects and builds the matching FilterBase from a name,
 * options and data. A single shared instance is created when the class initialises. Its private
 * constructor fills an ordered dictionary with one factory per FilterBase name constant, each made
 * by a private create helper. The public create override looks the name up and hands all three
 * arguments to the stored factory, and falls back to an UnknownElement when the name is not
 * registered. Because the registry itself extends FactoryBase, it can stand wherever a single
 * factory is expected, and each nested factory forwards only the constructor arguments its product
 * takes.
 */
package com.belvovio.search.internal.items;

import com.belvovio.runtime.collections.specialized.OrderedDictionary;
import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;

final class FilterFactoryRegistry extends FactoryBase {

    /**
     * Name-to-factory table read by create. Within this class only the constructor writes to it,
     * once, so every lookup after class initialisation sees the full set of registrations.
     */
    OrderedDictionary<String, FactoryBase> factoriesByName = new OrderedDictionary<>();
    /**
     * Created eagerly during class initialisation, so the constructor and all its factory
     * instantiations run once before getInstance can return anything. This field is the only
     * caller of the private constructor in this class.
     */
    private static final FilterFactoryRegistry INSTANCE = new FilterFactoryRegistry();

    /**
     * Returns the same registry on every call, so all callers share one dictionary and one factory
     * object per name.
     */
    public static FilterFactoryRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Adding a new element type takes three pieces: a nested factory class, a create helper, and a
     * set_Item line here keyed by its FilterBase constant. Without the set_Item line, create
     * treats the name as unknown and returns an UnknownElement instead of the new type.
     */
    private FilterFactoryRegistry() {
        factoriesByName.set_Item(FilterBase.AMBER_NAME, createAmberFilterFactory());
        factoriesByName.set_Item(FilterBase.ASPEN_NAME, createAspenFilterFactory());
        factoriesByName.set_Item(FilterBase.BASALT_NAME, createBasaltFilterFactory());
        factoriesByName.set_Item(FilterBase.BIRCH_NAME, createBirchFilterFactory());
        factoriesByName.set_Item(FilterBase.CEDAR_NAME, createCedarFilterFactory());
        factoriesByName.set_Item(FilterBase.COBALT_NAME, createCobaltFilterFactory());
        factoriesByName.set_Item(FilterBase.CORAL_NAME, createCoralFilterFactory());
        factoriesByName.set_Item(FilterBase.CRIMSON_NAME, createCrimsonFilterFactory());
        factoriesByName.set_Item(FilterBase.CYPRESS_NAME, createCypressFilterFactory());
        factoriesByName.set_Item(FilterBase.EBONY_NAME, createEbonyFilterFactory());
        factoriesByName.set_Item(FilterBase.ELM_NAME, createElmFilterFactory());
        factoriesByName.set_Item(FilterBase.EMERALD_NAME, createEmeraldFilterFactory());
        factoriesByName.set_Item(FilterBase.FERN_NAME, createFernFilterFactory());
        factoriesByName.set_Item(FilterBase.FLINT_NAME, createFlintFilterFactory());
        factoriesByName.set_Item(FilterBase.GARNET_NAME, createGarnetFilterFactory());
        factoriesByName.set_Item(FilterBase.GRANITE_NAME, createGraniteFilterFactory());
        factoriesByName.set_Item(FilterBase.HAZEL_NAME, createHazelFilterFactory());
        factoriesByName.set_Item(FilterBase.INDIGO_NAME, createIndigoFilterFactory());
        factoriesByName.set_Item(FilterBase.IVORY_NAME, createIvoryFilterFactory());
        factoriesByName.set_Item(FilterBase.JADE_NAME, createJadeFilterFactory());
        factoriesByName.set_Item(FilterBase.JASPER_NAME, createJasperFilterFactory());
        factoriesByName.set_Item(FilterBase.JUNIPER_NAME, createJuniperFilterFactory());
        factoriesByName.set_Item(FilterBase.LARCH_NAME, createLarchFilterFactory());
        factoriesByName.set_Item(FilterBase.LAUREL_NAME, createLaurelFilterFactory());
        factoriesByName.set_Item(FilterBase.LINDEN_NAME, createLindenFilterFactory());
        factoriesByName.set_Item(FilterBase.MAPLE_NAME, createMapleFilterFactory());
        // The calendar entry factory is keyed by its own FilterBase constant like the filter
        // factories, so create resolves it through the same lookup even though its product is a
        // CalendarEntry rather than a filter class.
        factoriesByName.set_Item(FilterBase.CALENDAR_ENTRY_NAME, createCalendarEntryFactory());
        factoriesByName.set_Item(FilterBase.MARBLE_NAME, createMarbleFilterFactory());
        factoriesByName.set_Item(FilterBase.MYRTLE_NAME, createMyrtleFilterFactory());
        factoriesByName.set_Item(FilterBase.OCHRE_NAME, createOchreFilterFactory());
        factoriesByName.set_Item(FilterBase.OLIVE_NAME, createOliveFilterFactory());
        factoriesByName.set_Item(FilterBase.ONYX_NAME, createOnyxFilterFactory());
        factoriesByName.set_Item(FilterBase.OPAL_NAME, createOpalFilterFactory());
        factoriesByName.set_Item(FilterBase.PEARL_NAME, createPearlFilterFactory());
        factoriesByName.set_Item(FilterBase.PINE_NAME, createPineFilterFactory());
        factoriesByName.set_Item(FilterBase.POPLAR_NAME, createPoplarFilterFactory());
        factoriesByName.set_Item(FilterBase.QUARTZ_NAME, createQuartzFilterFactory());
        factoriesByName.set_Item(FilterBase.ROWAN_NAME, createRowanFilterFactory());
        factoriesByName.set_Item(FilterBase.RUBY_NAME, createRubyFilterFactory());
        factoriesByName.set_Item(FilterBase.SABLE_NAME, createSableFilterFactory());
        // The field builder and integer option factories share this table, so their products come
        // back through the same FilterBase-typed create path as the filters.
        factoriesByName.set_Item(FilterBase.FILTER_FIELD_BUILDER_NAME, createFilterFieldBuilderFactory());
        factoriesByName.set_Item(FilterBase.INTEGER_OPTION_NAME, createIntegerOptionFactory());
        factoriesByName.set_Item(FilterBase.SAFFRON_NAME, createSaffronFilterFactory());
        factoriesByName.set_Item(FilterBase.SAGE_NAME, createSageFilterFactory());
        factoriesByName.set_Item(FilterBase.SAPPHIRE_NAME, createSapphireFilterFactory());
        factoriesByName.set_Item(FilterBase.SCARLET_NAME, createScarletFilterFactory());
        factoriesByName.set_Item(FilterBase.SIENNA_NAME, createSiennaFilterFactory());
        factoriesByName.set_Item(FilterBase.SLATE_NAME, createSlateFilterFactory());
        factoriesByName.set_Item(FilterBase.SPRUCE_NAME, createSpruceFilterFactory());
        factoriesByName.set_Item(FilterBase.TEAK_NAME, createTeakFilterFactory());
        factoriesByName.set_Item(FilterBase.TOPAZ_NAME, createTopazFilterFactory());
        factoriesByName.set_Item(FilterBase.UMBER_NAME, createUmberFilterFactory());
        factoriesByName.set_Item(FilterBase.WALNUT_NAME, createWalnutFilterFactory());
        factoriesByName.set_Item(FilterBase.WILLOW_NAME, createWillowFilterFactory());
        factoriesByName.set_Item(FilterBase.YEW_NAME, createYewFilterFactory());
        factoriesByName.set_Item(FilterBase.ZINC_NAME, createZincFilterFactory());
        factoriesByName.set_Item(FilterBase.ALDER_NAME, createAlderFilterFactory());
        factoriesByName.set_Item(FilterBase.BEECH_NAME, createBeechFilterFactory());
        factoriesByName.set_Item(FilterBase.COPPER_NAME, createCopperFilterFactory());
        factoriesByName.set_Item(FilterBase.FLAX_NAME, createFlaxFilterFactory());
    }

    /**
     * Each create helper returns a new factory object and is called once, from the constructor, so
     * each registry entry holds its own instance. The helpers add no logic beyond the constructor
     * call.
     */
    private FactoryBase createAmberFilterFactory() {
        return new AmberFilterFactory();
    }

    private FactoryBase createAspenFilterFactory() {
        return new AspenFilterFactory();
    }

    private FactoryBase createBasaltFilterFactory() {
        return new BasaltFilterFactory();
    }

    private FactoryBase createBirchFilterFactory() {
        return new BirchFilterFactory();
    }

    private FactoryBase createCedarFilterFactory() {
        return new CedarFilterFactory();
    }

    private FactoryBase createCobaltFilterFactory() {
        return new CobaltFilterFactory();
    }

    private FactoryBase createCoralFilterFactory() {
        return new CoralFilterFactory();
    }

    private FactoryBase createCrimsonFilterFactory() {
        return new CrimsonFilterFactory();
    }

    private FactoryBase createCypressFilterFactory() {
        return new CypressFilterFactory();
    }

    private FactoryBase createEbonyFilterFactory() {
        return new EbonyFilterFactory();
    }

    private FactoryBase createElmFilterFactory() {
        return new ElmFilterFactory();
    }

    private FactoryBase createEmeraldFilterFactory() {
        return new EmeraldFilterFactory();
    }

    private FactoryBase createFernFilterFactory() {
        return new FernFilterFactory();
    }

    private FactoryBase createFlintFilterFactory() {
        return new FlintFilterFactory();
    }

    private FactoryBase createGarnetFilterFactory() {
        return new GarnetFilterFactory();
    }

    private FactoryBase createGraniteFilterFactory() {
        return new GraniteFilterFactory();
    }

    private FactoryBase createHazelFilterFactory() {
        return new HazelFilterFactory();
    }

    private FactoryBase createIndigoFilterFactory() {
        return new IndigoFilterFactory();
    }

    private FactoryBase createIvoryFilterFactory() {
        return new IvoryFilterFactory();
    }

    private FactoryBase createJadeFilterFactory() {
        return new JadeFilterFactory();
    }

    private FactoryBase createJasperFilterFactory() {
        return new JasperFilterFactory();
    }

    private FactoryBase createJuniperFilterFactory() {
        return new JuniperFilterFactory();
    }

    private FactoryBase createLarchFilterFactory() {
        return new LarchFilterFactory();
    }

    private FactoryBase createLaurelFilterFactory() {
        return new LaurelFilterFactory();
    }

    private FactoryBase createLindenFilterFactory() {
        return new LindenFilterFactory();
    }

    private FactoryBase createMapleFilterFactory() {
        return new MapleFilterFactory();
    }

    private FactoryBase createCalendarEntryFactory() {
        return new CalendarEntryFactory();
    }

    private FactoryBase createMarbleFilterFactory() {
        return new MarbleFilterFactory();
    }

    private FactoryBase createMyrtleFilterFactory() {
        return new MyrtleFilterFactory();
    }

    private FactoryBase createOchreFilterFactory() {
        return new OchreFilterFactory();
    }

    private FactoryBase createOliveFilterFactory() {
        return new OliveFilterFactory();
    }

    private FactoryBase createOnyxFilterFactory() {
        return new OnyxFilterFactory();
    }

    private FactoryBase createOpalFilterFactory() {
        return new OpalFilterFactory();
    }

    private FactoryBase createPearlFilterFactory() {
        return new PearlFilterFactory();
    }

    private FactoryBase createPineFilterFactory() {
        return new PineFilterFactory();
    }

    private FactoryBase createPoplarFilterFactory() {
        return new PoplarFilterFactory();
    }

    private FactoryBase createQuartzFilterFactory() {
        return new QuartzFilterFactory();
    }

    private FactoryBase createRowanFilterFactory() {
        return new RowanFilterFactory();
    }

    private FactoryBase createRubyFilterFactory() {
        return new RubyFilterFactory();
    }

    private FactoryBase createSableFilterFactory() {
        return new SableFilterFactory();
    }

    private FactoryBase createFilterFieldBuilderFactory() {
        return new FilterFieldBuilderFactory();
    }

    private FactoryBase createIntegerOptionFactory() {
        return new IntegerOptionFactory();
    }

    private FactoryBase createSaffronFilterFactory() {
        return new SaffronFilterFactory();
    }

    private FactoryBase createSageFilterFactory() {
        return new SageFilterFactory();
    }

    private FactoryBase createSapphireFilterFactory() {
        return new SapphireFilterFactory();
    }

    private FactoryBase createScarletFilterFactory() {
        return new ScarletFilterFactory();
    }

    private FactoryBase createSiennaFilterFactory() {
        return new SiennaFilterFactory();
    }

    private FactoryBase createSlateFilterFactory() {
        return new SlateFilterFactory();
    }

    private FactoryBase createSpruceFilterFactory() {
        return new SpruceFilterFactory();
    }

    private FactoryBase createTeakFilterFactory() {
        return new TeakFilterFactory();
    }

    private FactoryBase createTopazFilterFactory() {
        return new TopazFilterFactory();
    }

    private FactoryBase createUmberFilterFactory() {
        return new UmberFilterFactory();
    }

    private FactoryBase createWalnutFilterFactory() {
        return new WalnutFilterFactory();
    }

    private FactoryBase createWillowFilterFactory() {
        return new WillowFilterFactory();
    }

    private FactoryBase createYewFilterFactory() {
        return new YewFilterFactory();
    }

    private FactoryBase createZincFilterFactory() {
        return new ZincFilterFactory();
    }

    private FactoryBase createAlderFilterFactory() {
        return new AlderFilterFactory();
    }

    private FactoryBase createBeechFilterFactory() {
        return new BeechFilterFactory();
    }

    private FactoryBase createCopperFilterFactory() {
        return new CopperFilterFactory();
    }

    private FactoryBase createFlaxFilterFactory() {
        return new FlaxFilterFactory();
    }

    /**
     * Looks the name up and delegates, passing the same name, options and data to the registered
     * factory. For example, a name equal to FilterBase.FLAX_NAME reaches FlaxFilterFactory and
     * yields new FlaxFilter(options, data). The nested factories all ignore the name, so on a hit
     * its only effect is choosing the factory.
     */
    @Override
    public FilterBase create(String name, FilterOptions options, String data) {
        // Single-slot array used as the out-parameter that tryGetValue fills with the found
        // factory.
        FactoryBase[] holder = new FactoryBase[] { null };
        boolean tryGetValue = factoriesByName.tryGetValue(name, holder);
        // The slot is read before the found flag is tested, but it is used only when tryGetValue
        // returned true.
        FactoryBase factory = holder[0];
        if (tryGetValue) {
            // Each nested factory constructs a new product per call, so two calls with the same
            // name return distinct objects.
            return factory.create(name, options, data);
        }
        // names without a registered factory become unknown elements
        if (isPlainText(name)) {
            // Names that pass isPlainText keep their options and data in the unknown element. Any
            // other unregistered name produces an UnknownElement holding only the name, so its
            // options and data are dropped.
            return new UnknownElement(name, options, data);
        }
        return new UnknownElement(name);
    }

    /**
     * True only when value starts with the given literal prefix and is strictly longer than it. A
     * value equal to the prefix therefore takes the name-only branch in create.
     */
    private boolean isPlainText(String value) {
        return StringHelper.startsWith(value, "") && value.length() > "".length();
    }

    /**
     * Factories of this shape ignore the name argument and pass options and data straight to the
     * product's constructor. None keeps any fields, so one shared instance per name serves every
     * call.
     */
    private static class FlaxFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new FlaxFilter(options, data);
        }
    }

    private static class CopperFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new CopperFilter(options, data);
        }
    }

    /**
     * Unlike most factories here, this one builds its product from data alone, and the options
     * passed to create are discarded.
     */
    private static class BeechFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new BeechFilter(data);
        }
    }

    /**
     * Also drops options: only data reaches AlderFilter.
     */
    private static class AlderFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new AlderFilter(data);
        }
    }

    private static class ZincFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new ZincFilter(options, data);
        }
    }

    private static class YewFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new YewFilter(options, data);
        }
    }

    private static class WillowFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new WillowFilter(options, data);
        }
    }

    private static class WalnutFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new WalnutFilter(options, data);
        }
    }

    private static class UmberFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new UmberFilter(options, data);
        }
    }

    private static class TopazFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new TopazFilter(options, data);
        }
    }

    private static class TeakFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new TeakFilter(options, data);
        }
    }

    private static class SpruceFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new SpruceFilter(options, data);
        }
    }

    private static class SlateFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new SlateFilter(options, data);
        }
    }

    private static class SiennaFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new SiennaFilter(options, data);
        }
    }

    private static class ScarletFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new ScarletFilter(options, data);
        }
    }

    private static class SapphireFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new SapphireFilter(options, data);
        }
    }

    private static class SageFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new SageFilter(options, data);
        }
    }

    private static class SaffronFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new SaffronFilter(options, data);
        }
    }

    /**
     * Builds an IntegerOption rather than a filter class, from the same options and data, so
     * option elements are returned through the same lookup.
     */
    private static class IntegerOptionFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new IntegerOption(options, data);
        }
    }

    /**
     * Builds a FilterFieldBuilder from options and data, and it is returned through the
     * FilterBase-typed create like the filters.
     */
    private static class FilterFieldBuilderFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new FilterFieldBuilder(options, data);
        }
    }

    private static class SableFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new SableFilter(options, data);
        }
    }

    private static class RubyFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new RubyFilter(options, data);
        }
    }

    private static class RowanFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new RowanFilter(options, data);
        }
    }

    private static class QuartzFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new QuartzFilter(options, data);
        }
    }

    private static class PoplarFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new PoplarFilter(options, data);
        }
    }

    private static class PineFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new PineFilter(options, data);
        }
    }

    private static class PearlFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new PearlFilter(options, data);
        }
    }

    private static class OpalFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new OpalFilter(options, data);
        }
    }

    private static class OnyxFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new OnyxFilter(options, data);
        }
    }

    private static class OliveFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new OliveFilter(options, data);
        }
    }

    private static class OchreFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new OchreFilter(options, data);
        }
    }

    private static class MyrtleFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new MyrtleFilter(options, data);
        }
    }

    private static class MarbleFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new MarbleFilter(options, data);
        }
    }

    /**
     * Produces CalendarEntry objects for the name registered under FilterBase.CALENDAR_ENTRY_NAME.
     */
    private static class CalendarEntryFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new CalendarEntry(options, data);
        }
    }

    private static class MapleFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new MapleFilter(options, data);
        }
    }

    private static class LindenFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new LindenFilter(options, data);
        }
    }

    private static class LaurelFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new LaurelFilter(options, data);
        }
    }

    private static class LarchFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new LarchFilter(options, data);
        }
    }

    private static class JuniperFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new JuniperFilter(options, data);
        }
    }

    private static class JasperFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new JasperFilter(options, data);
        }
    }

    private static class JadeFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new JadeFilter(options, data);
        }
    }

    private static class IvoryFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new IvoryFilter(options, data);
        }
    }

    private static class IndigoFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new IndigoFilter(options, data);
        }
    }

    private static class HazelFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new HazelFilter(options, data);
        }
    }

    private static class GraniteFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new GraniteFilter(options, data);
        }
    }

    private static class GarnetFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new GarnetFilter(options, data);
        }
    }

    private static class FlintFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new FlintFilter(options, data);
        }
    }

    private static class FernFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new FernFilter(options, data);
        }
    }

    private static class EmeraldFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new EmeraldFilter(options, data);
        }
    }

    private static class ElmFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new ElmFilter(options, data);
        }
    }

    private static class EbonyFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new EbonyFilter(options, data);
        }
    }

    private static class CypressFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new CypressFilter(options, data);
        }
    }

    private static class CrimsonFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new CrimsonFilter(options, data);
        }
    }

    private static class CoralFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new CoralFilter(options, data);
        }
    }

    private static class CobaltFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new CobaltFilter(options, data);
        }
    }

    private static class CedarFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new CedarFilter(options, data);
        }
    }

    private static class BirchFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new BirchFilter(options, data);
        }
    }

    private static class BasaltFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new BasaltFilter(options, data);
        }
    }

    private static class AspenFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new AspenFilter(options, data);
        }
    }

    private static class AmberFilterFactory extends FactoryBase {

        @Override
        public FilterBase create(String name, FilterOptions options, String data) {
            return new AmberFilter(options, data);
        }
    }
}
